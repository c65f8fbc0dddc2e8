/*
 * Keeps a named script with its text, an ordered list of Parameter objects and an optional icon,
 * stored as one XML file per script in a folder. loadAll reads every file in the folder through
 * readScriptItem; save and delete find the file by passing the current name through
 * escapeFileName. The parameter methods keep variable names unique and allow only one mouse drag
 * position parameter, and resetParameters together with findFirstPending lets callers clear the
 * values and then fill them in one at a time in list order. SneakyThrows lets the public methods
 * throw checked exceptions without declaring them.
 */
package de.renlezo.brightpaint.model;

import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lombok.SneakyThrows;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ScriptItem {

    private String name;
    private String content;
    private List parameters;
    private BufferedImage icon;
    
    /**
     * Every entry of the folder is parsed as a script, whatever its extension; the first file that
     * fails stops the whole load with an exception that names its path.
     */
    @SneakyThrows
    public static List loadAll(File scriptFolder) {

        List result = new ArrayList();
        File[] scriptFiles = scriptFolder.listFiles();
        // listFiles returns null when the folder does not exist or is not a directory, which here
        // gives an empty list.
        if (scriptFiles == null) { 
            scriptFiles = new File[0]; 
        }
        for (final File scriptFile : scriptFiles) {
            try {
                ScriptItem scriptItem = readScriptItem(scriptFile);
                result.add(scriptItem);
            }  catch (Exception e) {
                throw new Exception("Could not read file '" + scriptFile.getAbsolutePath() + "'", e);
            }
        }
        
        return result;
    }


    private ScriptItem() {
        super();
        this.parameters = new ArrayList();
        this.icon = null;
    }
    
    public ScriptItem(String name, String content, List parameters) {
        this.icon = null;
        this.name = name;
        this.content = content;
        this.parameters = parameters;
    }


    /**
     * Expects exactly one scriptItem element; an empty or missing iconData attribute means no
     * icon, matching the empty string that writeXml writes when there is none.
     */
    private static ScriptItem readScriptItem(File scriptFile) throws Exception {
        Document document = de.renlezo.generalclasses.core.XmlUtil.parseXmlFile(scriptFile);
        Node scriptNode = de.renlezo.generalclasses.core.XmlUtil.getUniqueNodeByTagName(document, "scriptItem");
        ScriptItem result = new ScriptItem();
        result.name = de.renlezo.generalclasses.core.XmlUtil.getAttributeValue(scriptNode, "scriptName");
        // getTextContent joins the text of all descendants, so any text inside parameter elements
        // or any added whitespace would become part of the script.
        result.content = scriptNode.getTextContent();
        BufferedImage icon = null;
        String iconData = de.renlezo.generalclasses.core.XmlUtil.getAttributeValue(scriptNode, "iconData");
        if ((iconData != null) && (iconData.length() != 0)) {
            byte[] imageData = de.renlezo.generalclasses.core.BinaryCodec.base64Decode(iconData);
            icon = ImageIO.read(new ByteArrayInputStream(imageData));
        }
        result.icon = icon;
        result.parameters = new ArrayList();
        List<Node> parameterNodes = de.renlezo.generalclasses.core.XmlUtil.getChildNodesByName(scriptNode, "parameter");
        for (Node parameterNode : parameterNodes) {
            Parameter parameter = Parameter.fromNode(parameterNode);
            result.parameters.add(parameter);
        }
        return result;
        
    }


    @SneakyThrows
    private void writeXml(File destinationFile) {
        Document document = de.renlezo.generalclasses.core.XmlUtil.createEmptyDocument();
        Element scriptNode = document.createElement("scriptItem");
        document.appendChild(scriptNode);
        
        scriptNode.setAttribute("scriptName", this.name);

        String base64IcomData = ""; 
        if (this.icon != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(this.icon , "png", baos);
            baos.flush();
            byte[] rawData = baos.toByteArray();
            base64IcomData = java.util.Base64.getEncoder().encodeToString(rawData);
        }
        scriptNode.setAttribute("iconData", base64IcomData);
        scriptNode.setTextContent(this.content);
        
        for (Iterator it = this.parameters.iterator(); it.hasNext();) {
            Parameter parameter = (Parameter) it.next();
            Node parameterNode = parameter.toXml(document);
            scriptNode.appendChild(parameterNode);
            
        }
        
        TransformerFactory factory = TransformerFactory.newInstance();
        try {
            Transformer transformer = factory.newTransformer();
            // No indentation: the script text shares its element with the parameter elements, and
            // indentation would be read back as part of the text.
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            
            BufferedWriter out = null;
            try {
                try {
                    // The finally block closes the writer even when transform fails; an
                    // IOException is wrapped first, and every failure is wrapped again with the
                    // destination path.
                    out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destinationFile), "UTF-8"));
                    StreamResult result = new StreamResult(out);
                    DOMSource source = new DOMSource(document);
                    transformer.transform(source, result);
                    out.flush();
                } finally {
                    if (out != null) { 
                        out.close();
                    }
                }
            } catch (IOException e) {
                throw new Exception("IO Exception", e);
            }
        } catch (Exception e) {
            throw new Exception("Error while writing to '" + destinationFile.getAbsolutePath() + "'", e);
        }
        
    }


    @SneakyThrows
    public void save(File scriptSaveFolder) {
        File scriptFile = new File(scriptSaveFolder, escapeFileName(this.name));
        scriptSaveFolder.mkdirs();
        try {
            writeXml(scriptFile);
        } catch (Exception e) {
            throw new Exception("Could not write script item to path '" + scriptFile.getAbsolutePath() + "'", e);
        }
    }
    
    /**
     * Parameters are copied one by one; the icon is shared, since it is never changed in place.
     */
    public ScriptItem copy() {
        ScriptItem result = new ScriptItem(this.name, this.content, copyParameters(this.parameters));
        result.icon = this.icon;
        return result;
    }


    private static List copyParameters(List parameters) {
        List result = new ArrayList();
        for (Iterator it = parameters.iterator(); it.hasNext();) {
            Parameter parameter = (Parameter) it.next();
            result.add(parameter.copy());
        }
        return result;
    }

    
    @SneakyThrows
    public void delete(File scriptSaveFolder) {
        File scriptFile = new File(scriptSaveFolder, escapeFileName(this.name));
        if (!scriptFile.exists()) {
            return;
        }
        boolean success = scriptFile.delete();
        if (!success) {
            throw new Exception("Could not delete file '" + scriptFile.getAbsolutePath() + "'");
        }
    }


    // replaces special characters by bracketed words so the script name can be used as a file name
    private static String escapeFileName(String noneEscapedFileName) {
        String result = noneEscapedFileName;
        // Square brackets are replaced first and in one pass, because every replacement inserts
        // square brackets, which would otherwise be escaped again. For example, "a.b" becomes
        // "a[period]b.bps".
        StringBuilder brackets = new StringBuilder();
        for (char c : result.toCharArray()) {
            brackets.append(c == '[' ? "[openSquareBracket]" : c == ']' ? "[closedSquareBracket]" : String.valueOf(c));
        }
        result = brackets.toString();
        // Every bracketed word holds only letters, so the later replacements never touch the text
        // that earlier ones inserted, e.g. "a/b?" becomes "a[slash]b[questionMark].bps".
        result = result.replace("\\", "[backslash]");
        result = result.replace("/", "[slash]");
        result = result.replace("%", "[percent]");
        result = result.replace(":", "[column]");
        result = result.replace("<", "[less]");
        result = result.replace(">", "[greater]");
        result = result.replace("?", "[questionMark]");
        result = result.replace("!", "[exclamationMark]");
        result = result.replace(".", "[period]");
        result = result.replace("{", "[openCurleyBarcket]");
        result = result.replace("}", "[closedCurleyBarcket]");
        result = result.replace("=", "[equals]");
        result = result.replace("\"", "[doubleQuote]");
        result = result.replace("'", "[singleQuote]");
        result = result.replace(";", "[semicolon]");
        result = result.replace(",", "[comma]");
        result = result.replace("*", "[star]");
        result = result.replace("|", "[pipe]");
        result = result.replace("#", "[number]");
        
        result += "." + "bps";
        return result;
    }


    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
    
    /**
     * Only this setter trims; names passed to the constructor are kept as given.
     */
    public void setName(String name) {
        this.name = name.trim();
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the live list, so changes made through it bypass the checks in addParameter.
     */
    public List<Parameter> getParameters() {
        return this.parameters;
    }

    /**
     * Rejects a second parameter with the same variable name and a second mouse drag position
     * parameter, leaving the list unchanged in both cases.
     */
    @SneakyThrows
    public void addParameter(Parameter parameter) {
        for (Iterator it = this.parameters.iterator(); it.hasNext();) {
            Parameter existingParameter = (Parameter) it.next();
            if (existingParameter.getVariableName().equals(parameter.getVariableName())) {
                throw new Exception("There already is a parameter with the variable name '" + parameter.getVariableName() + "'");
            }
        }
        if (parameter.type == ParameterType.MOUSE_DRAG_POS) {
            for (Iterator it = this.parameters.iterator(); it.hasNext();) {
                Parameter existingParameter = (Parameter) it.next();
                if (existingParameter.type == ParameterType.MOUSE_DRAG_POS) {
                    throw new Exception("There already is a parameter with the type 'mouse drag pos'. There may be only one parameter of this type");
                }
            }
        }
        this.parameters.add(parameter);
    }

    /**
     * Changes type, variable name and description in place on each match of the old name, leaving
     * any value already set untouched; nothing happens when no parameter matches.
     */
    public void updateParameter(String oldParameterVariableName, Parameter parameter) {
        for (Iterator it = this.parameters.iterator(); it.hasNext();) {
            Parameter existingParameter = (Parameter) it.next();
            if (!existingParameter.getVariableName().equals(oldParameterVariableName)) {
                continue;
            }
            existingParameter.type = parameter.type;
            existingParameter.setVariableName(parameter.getVariableName());
            existingParameter.setDescription(parameter.getDescription());
        }
    }
    
    public void removeParameter(String variableName) {
        int index = 0;
        // When no name matches, the loop ends with index equal to size, which the check below
        // treats as not found; only the first match is removed.
        for (index = 0; index < this.parameters.size();index++) {
            Parameter parameter = (Parameter) this.parameters.get(index);
            if (parameter.getVariableName().equals(variableName)) {
                break;
            }
        }
        if (index >= this.parameters.size()) {
            return;
        }
        this.parameters.remove(index);
    }


    public void swapParameters(int index1, int index2) {
        // Collections.swap throws IndexOutOfBoundsException for an index outside the list.
        Collections.swap(this.parameters, index1, index2);
    }


    /**
     * Clears all four value kinds on every parameter, so findFirstPending afterwards returns the
     * first parameter in the list.
     */
    public void resetParameters() {
        for (Iterator it = this.parameters.iterator(); it.hasNext();) {
            Parameter parameter = (Parameter) it.next();
            parameter.setColor(null);
            parameter.setIntegerValue(null);
            parameter.setMousePos(null);
            parameter.setStringValue(null);
        }
    }


    /**
     * Scans in list order and returns the first parameter without a value, or null once all have
     * one.
     */
    public Parameter findFirstPending() {
        for (Iterator it = this.parameters.iterator(); it.hasNext();) {
            Parameter parameter = (Parameter) it.next();
            if (!parameter.hasValue()) {
                return parameter;
            }
        }
        return null;
    }

    public BufferedImage getIcon() {
        return this.icon;
    }


    public void setIcon(BufferedImage icon) {
        this.icon = icon;
    }

}
