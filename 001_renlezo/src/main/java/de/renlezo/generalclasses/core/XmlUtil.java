/*
 * Static DOM helpers for reading XML: parsing a file with external entity loading turned off,
 * creating an empty document, picking nodes by name from a NodeList, a node's children or a whole
 * document, and reading one attribute. Name matches use exact, case-sensitive node names. Parsing
 * and lookup failures are wrapped with the path or node name and rethrown unchecked.
 */
package de.renlezo.generalclasses.core;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtil  {
    
    /**
     * Keeps only element nodes whose name equals elementName, in list order; text and comment
     * nodes are skipped, and no match gives an empty list.
     */
    public static List filterElementsByName(String elementName, NodeList list) {
        List result = new ArrayList();
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            Node node = list.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(elementName)) {
                result.add((Element)node);
            }
        }
        return result;
    }


    /**
     * Returns the first element with that name in list order, or null when none matches.
     */
    public static Element findElementByName(String elementName, NodeList list) {
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            Node node = list.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(elementName)) {
                return (Element)node;
            }
        }
        return null;
    }
    
    public static Document parseXmlFile(File inputFile) {
        DocumentBuilderFactory builderFactory;
        DocumentBuilder docBuilder;
        Document doc = null;
        try {
         
            // Both SAX features are switched off before the builder is made, so external entity
            // references in the input are not loaded; a parser that rejects a feature fails the
            // same way as an unreadable file.
            builderFactory = DocumentBuilderFactory.newInstance();
            try {
                // do not resolve external entities
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilder = builderFactory.newDocumentBuilder();
                doc =  docBuilder.parse(new FileInputStream(inputFile));
            } catch (Exception ex) {
                throw new Exception("Could not read data at '" + inputFile.getAbsolutePath() + "'", ex);
            }
            
    
            return doc;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        
    }
    
    /**
     * Searches all descendants in document order and demands exactly one match; zero or several
     * matches throw, naming the tag.
     */
    public static Node getUniqueNodeByTagName(Document document, String nodeName) {
        try {    
            
            NodeList list = document.getElementsByTagName(nodeName);
            if (list.getLength() == 0) {
                throw new Exception("There is no node with the name '" + nodeName + "' in the document.");
            } else if (list.getLength() > 1) {
                throw new Exception("There is more than one node with the name '" + nodeName + "' in the document.");
            }
            
            return list.item(0);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
    
    /**
     * @param node non null
     * returned list is never null
     */
    public static List getChildNodesByName(Node node, String nodeName) {
        // Looks only at direct children and does not filter by node type, so asking for #text
        // returns the text nodes; no match gives an empty list.
        List result = new ArrayList();
        
        NodeList list = node.getChildNodes();
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            if (list.item(i).getNodeName().equals(nodeName)) {
                result.add(list.item(i));
            }
        }
        return result;
           
        
    }
    
    public static Document createEmptyDocument() {
        try {
            DocumentBuilderFactory builderFactory;

            // A default factory is enough here, since nothing is parsed; the new document has no
            // root element until the caller appends one.
            builderFactory = DocumentBuilderFactory.newInstance();
         
            DocumentBuilder prop = null;
            try {
                prop = builderFactory.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                throw new Exception("Could not create new XML document", e);
            }
            Document result = prop.newDocument();

            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        
    }

    /**
     * @param node non null
     */
    public static String getAttributeValue(Node node, String attrName) {
        // Expects an element node, as DOM supplies attribute maps only for elements; an absent
        // attribute gives null.
        Node attrNode = node.getAttributes().getNamedItem(attrName);
        if (attrNode == null)
            return null;
        else
            return attrNode.getNodeValue();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
