/*
 * Keeps named application options in a map sorted by name, each an OptionDefinition with a type,
 * value, default value and display data, and moves them to and from an XML properties file.
 * Options are registered with defaults through the add methods or created on first use by the
 * typed setters; typed getters read them back. loadFromFile only fills options already registered,
 * so registration has to come before loading, while saveToFile writes every non-null value text
 * plus every choice index. Errors are wrapped with the file or option name and rethrown unchecked.
 */
package de.renlezo.generalclasses.core;

import de.renlezo.generalclasses.styledcomponents.gui.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stores settings as variables or as file
 * The entries are called "Options" (but if it is stored in a file they are called "Settings")
 * There is an option name (e.g. "OpenRecentFile_1") and it has an initial label (e.g. "Recently Opened Files Cached")
 *
 */
public final class SettingsStore {
    /**
     * Keyed by option name in natural String order, so loading, saving and getModifiedItems walk
     * options in that order; adding a key twice replaces the first option.
     */
    private SortedMap items = new TreeMap();
    private ErrorReporter errorReporter;
    public SettingsStore(ErrorReporter errorReporter) {
      
        this.errorReporter = errorReporter;
   
    }
    
    /**
     * The initial value also becomes the default that loadFromFile restores when the file has no
     * entry for this key.
     */
    public final void addDirectorySetting(String key, File value, String initialLabel, int orderId, boolean visible) {
        addItem(ParameterType.DIR, key, value, value, initialLabel, orderId, visible);
    }
    
    public final void addLongSetting(String key, Long value, String initialLabel, int orderId, boolean visible) {
        addItem(ParameterType.LONG, key, value, value, initialLabel, orderId, visible);
    }
    
    private void addItem(ParameterType type, String key, Object value, Object defaultValue, String initialLabel, int orderId, boolean visible) {
        OptionDefinition item = new OptionDefinition(this, type, key, initialLabel, value, defaultValue, orderId, visible, null, null, null);
        items.put(key, item);
    }

    /**
     * Picks options by isVisibleInSettingsDialog alone; the TreeSet, built without a comparator,
     * orders them by OptionDefinition's natural ordering.
     */
    public final SortedSet getModifiedItems() {
        
        SortedSet modifiedItems = new TreeSet();
        for (Iterator iter = items.values().iterator(); iter.hasNext();) {
                OptionDefinition item = (OptionDefinition)iter.next();
                boolean modified = item.isVisibleInSettingsDialog();
                if (modified)
                    modifiedItems.add(item);
        }
        return modifiedItems;
    }
    
    /**
     * @param settingName non null
     * returns null when an error occured
     */
    public final File getDirectory(String settingName) {
        OptionDefinition item = null;
        File result = null;
        item = (OptionDefinition)items.get(settingName);
        // Null results in three cases: no option with that name, an option of another type, or a
        // DIR option without a value.
        if (item != null) {
            if (item.getType() != ParameterType.DIR) {
                
            } else if (item.getValue() == null) {
   
            }
            else
                result = (File)item.getValue();
        }
        
        return result;
    }
    
    public final Long getLong(String settingName) {
        OptionDefinition item = null;
        Long result = null;
        item = (OptionDefinition)items.get(settingName);
        // Same null cases as getDirectory, applied to LONG options.
        if (item != null) {
            if (item.getType() != ParameterType.LONG) {
                
            } else if (item.getValue() == null) {
                
            }
            else
                result = (Long)item.getValue();
        }
        
        return result;
    }
    
    
    /**
     * @param file non null
     */
    public final void loadFromFile(File file) {
        try {
            // The file must be in the XML format of Properties.storeToXML, as written by
            // saveToFile.
            Properties prop = new Properties();
            
            try {
                prop.loadFromXML(new FileInputStream(file));
            } catch (Exception e) {
                throw new Exception("Could not read settings from file '" + file.getAbsolutePath() + "'", e);
            }
            // Only registered keys are looked up, so file entries without a matching option are
            // ignored.
            Set set = items.keySet();
            for (Iterator iter = set.iterator(); iter.hasNext();) {
                String attrName = (String)iter.next();
                OptionDefinition item = (OptionDefinition)items.get(attrName);
                String val = prop.getProperty(attrName, null);
                try {
                    // A key absent from the file resets the option to its default rather than
                    // keeping the current value; saveToFile omits options whose value text is
                    // null, so those come back as defaults.
                    if (val == null) {
                        item.setValue(item.getDefaultValue());
                        
                    } else {
                        
                        Object specificValue = null;
                        // The three file types become File, LONG and MULTIPLE_CHOICE become Long,
                        // and BOOLEAN is true only for the text true in any case, e.g. yes gives
                        // false; non-numeric text such as abc for LONG or DOUBLE throws
                        // NumberFormatException, reported with the option name.
                        if (item.getType() == ParameterType.DIR) {
                            specificValue = new File((String)val);
                        } else if (item.getType() == ParameterType.INPUT_FILE) {
                            specificValue = new File((String)val);
                        } else if (item.getType() == ParameterType.OUTPUT_FILE) {
                            specificValue = new File((String)val);
                        } else if (item.getType() == ParameterType.LONG) {
                            specificValue = new Long((String)val);
                        } else if (item.getType() == ParameterType.BOOLEAN) {
                            specificValue = new Boolean((String)val);
                        } else if (item.getType() == ParameterType.DOUBLE) {
                            specificValue = new Double((String)val);
                        } else if (item.getType() == ParameterType.STRING) {
                            specificValue = val.toString();
                        } else if (item.getType() == ParameterType.MULTIPLE_CHOICE) {
                        	specificValue = new Long((String)val);
                        } else {
                            throw new Exception("Unknown type: " + item.getType());
                        }
                        
                        item.setValue(specificValue);
                    }
                } catch (Exception e) {
                    throw new Exception("Could not read value for setting '" + attrName + "'", e);
                }
                
                // Putting an existing key back only replaces its value, which TreeMap does not
                // count as a structural change, so the key iterator stays valid.
                items.put(attrName, item);
           
            }
            
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        
    
    }
    
    /**
     * @param file non null
     */
    public final void saveToFile(File file) {
        try {
            
            Properties prop = new Properties();
            Set set = items.keySet();
            for (Iterator iter = set.iterator(); iter.hasNext();) {
                String key = (String)iter.next();
                
                String attrName = key;
                if (attrName == null) {                     
                    Log.debug("EasySettings.java", "save", "there is a null key!");
                } else if (items.get(attrName) == null) {
                    Log.debug("EasySettings.java", "save", "there is a null value for key '" + attrName + "'");
                }
                
                // Multiple-choice options are saved as their choice index in decimal, e.g. 2,
                // which loadFromFile parses back as a Long; other options use their value text and
                // are left out when it is null.
                if (((OptionDefinition)items.get(attrName)).getType() != ParameterType.MULTIPLE_CHOICE) {
                    String value = ((OptionDefinition)items.get(attrName)).getValueAsString();
				
                    if (value != null)
                	prop.put(attrName, value);
                } else {
                	prop.put(attrName, ((OptionDefinition)items.get(attrName)).getChoiceIndex() + "");
                }
   
            }
            try {
                // The XML comment is empty; a failure to open or write the file is reported with
                // its absolute path.
                prop.storeToXML(new FileOutputStream(file), "");
                
            } catch (Exception e) {
                throw new Exception("Could not write settings to file '" + file.getAbsolutePath() + "'", e);
            }
            
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
            
    }
    
    /**
     * An unknown key creates a DIR option labelled with the key itself, order 0, visible and
     * without a default; a known key whose current non-null value equals the new one returns
     * before setting or writing.
     */
    public final void setDirectory(String key, File value) {
        OptionDefinition item = ((OptionDefinition)items.get(key));
        if (item == null) {
            item = new OptionDefinition(this, ParameterType.DIR, key, key, value, null, 0, true);
        } else {
            // A null current value never matches, so assigning to an empty option always proceeds,
            // even when assigning null again.
            if (item.getValue() != null && item.getValue().equals(value))
                return;
        }
        item.setValue(value);
        items.put(key, item);
        writeToDataBaseIfSpecified(item);
    }
    
    /**
     * Same create-or-update rules as setDirectory, for an INPUT_FILE option.
     */
    public final void setInputFile(String key, File value) {
        OptionDefinition item = ((OptionDefinition)items.get(key));
        if (item == null) {
            item = new OptionDefinition(this, ParameterType.INPUT_FILE, key, key, value, null, 0, true);
        } else {
            if (item.getValue() != null && item.getValue().equals(value))
                return;
        }
        item.setValue(value);
        items.put(key, item);
        writeToDataBaseIfSpecified(item);
    }
    
    /**
     * Same create-or-update rules as setDirectory, for an OUTPUT_FILE option.
     */
    public final void setOutputFile(String key, File value) {
        OptionDefinition item = ((OptionDefinition)items.get(key));
        if (item == null) {
            item = new OptionDefinition(this, ParameterType.OUTPUT_FILE, key, key, value, null, 0, true);
        } else {
            if (item.getValue() != null && item.getValue().equals(value))
                return;
        }
        item.setValue(value);
        items.put(key, item);
        writeToDataBaseIfSpecified(item);
    }
    
    
    /**
     * Same create-or-update rules as setDirectory, for a LONG option.
     */
    public final void setLong(String key, Long value) {
        OptionDefinition item = ((OptionDefinition)items.get(key));
        if (item == null) {
            item = new OptionDefinition(this, ParameterType.LONG, key, key, value, null, 0, true);
        } else {
            if (item.getValue() != null && item.getValue().equals(value))
                return;
        }
        item.setValue(value);
        items.put(key, item);
        writeToDataBaseIfSpecified(item);
    }
    
    /**
     * Same create-or-update rules as setDirectory, for a BOOLEAN option.
     */
    public final void setBoolean(String key, Boolean value) {
        OptionDefinition item = ((OptionDefinition)items.get(key));
        if (item == null) {
            item = new OptionDefinition(this, ParameterType.BOOLEAN, key, key, value, null, 0, true);
        } else {
            if (item.getValue() != null && item.getValue().equals(value))
                return;
        }
        item.setValue(value);
        items.put(key, item);
        writeToDataBaseIfSpecified(item);
    }
    
    /**
     * Same create-or-update rules as setDirectory, for a STRING option.
     */
    public final void setString(String key, String value) {
        OptionDefinition item = ((OptionDefinition)items.get(key));
        if (item == null) {
            item = new OptionDefinition(this, ParameterType.STRING, key, key, value, null, 0, true);
        } else { 
            if (item.getValue() != null && item.getValue().equals(value))
                return;
        }
        item.setValue(value);
        items.put(key, item);
        writeToDataBaseIfSpecified(item);
    }
    
    /**
     * Unlike the other setters this never creates an option: the key must name a MULTIPLE_CHOICE
     * option and the index must lie from 0 to the choice count minus one, e.g. 0, 1 or 2 for three
     * choices; violations are rethrown unchecked.
     */
    public final void setChoiceIndex(String key, int value) {
        try {
            OptionDefinition item = ((OptionDefinition)items.get(key));
            if (item == null) {
                throw new Exception("There is no item with the name '" + key + "'");
            } 
            if (item.getType() != ParameterType.MULTIPLE_CHOICE)
                throw new Exception("The item '" + key + "' does not have the type 'multiple choice'");
            if (value < 0)
                throw new Exception("The index may not be < 0");
            if (value >= item.choiceValues.size())  
                throw new Exception("The index may not be >= the number of choices");
            item.setValue(new Integer(value));
            writeToDataBaseIfSpecified(item);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Called after each change that gets past the equality check; here it only writes two debug
     * log lines and stores nothing.
     */
    private void writeToDataBaseIfSpecified(OptionDefinition setting) {
        Log.debug("EasySettings.java", "writeToDataBaseIfSpecified", "1");
        Log.debug("EasySettings.java", "writeToDataBaseIfSpecified", "database = null");
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
   
    
}
