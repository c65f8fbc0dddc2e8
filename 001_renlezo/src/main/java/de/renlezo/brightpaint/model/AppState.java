/*
 * Keeps the application-wide state: a settings store backed by settings.xml, script method
 * descriptions from scriptInfo.xml, the saved scripts in the scripts directory, the image being
 * edited and the current colour, stroke and font. All three paths are relative, so they resolve
 * against the working directory. Listeners are refreshed only through notifyListeners, which
 * setCurrentImage calls; the colour, stroke and font setters do not call it.
 */
package de.renlezo.brightpaint.model;

import de.renlezo.brightpaint.controller.ScriptMethodInfo;
import de.renlezo.generalclasses.core.SettingsStore;
import de.renlezo.generalclasses.styledcomponents.gui.ErrorReporter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

public final class AppState {
	private List scripts = new ArrayList();
	private SettingsStore settings;
	private ErrorReporter owner;
	private AnimatedImage currentImage;
	private Color color = Color.BLACK;
	private Stroke stroke = new BasicStroke(1);
	private Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	private List<ScriptMethodInfo> scriptInfos = new ArrayList<ScriptMethodInfo>();
	private List listeners = new ArrayList();

	public AppState(ErrorReporter owner) {
		// Set first, so the settings store below reports through it.
		this.owner = owner;
		initSettings();
		// Without a settings file the store keeps the null defaults that initSettings registered.
		if (new File("settings.xml").exists()) {
			settings.loadFromFile(new File("settings.xml"));
		}
		scriptInfos = ScriptMethodInfo.loadScriptMethods(new File("scriptInfo.xml"));
		// Starts with a blank 400 x 400 white image of one frame.
		currentImage = AnimatedImage.create(400, 400, Color.WHITE);

		scripts = ScriptItem.loadAll(new File("scripts"));
	}

	public final void saveSettings() {
		settings.saveToFile(new File("settings.xml"));
	}

	/**
	 * Registers one directory setting per DefaultDirectory and one long setting per WindowSetting,
	 * each keyed and labelled by the constant's toString with a null default. This has to run
	 * before loadFromFile, since settings stays null until here.
	 */
	private void initSettings() {
		settings = new SettingsStore(owner);

		for (DefaultDirectory dir : DefaultDirectory.values()) {
			settings.addDirectorySetting(dir.toString(), (File) null, dir.toString(), 0, false);
		}

		for (WindowSetting windowSetting : WindowSetting.values()) {
			settings.addLongSetting(windowSetting.toString(), (Long) null, windowSetting.toString(), 0, false);
		}
	}

	public final void setFileSetting(DefaultDirectory dir, File value) {
		settings.setDirectory(dir.toString(), value);
	}

	public final File getFileSetting(DefaultDirectory dir) {
		return settings.getDirectory(dir.toString());
	}

	public final Long getLongSetting(WindowSetting key) {
		return settings.getLong(key.toString());
	}

	public final void setLongSetting(WindowSetting key, int value) {
		// The int is widened into a Long before it is stored.
		settings.setLong(key.toString(), new Long(value));
	}

	public final void setCurrentImage(AnimatedImage image) {
		this.currentImage = image;
		notifyListeners();
	}

	public final AnimatedImage getCurrentImage() {
		return this.currentImage;
	}

	public final List<ScriptItem> getScripts() {
		return scripts;
	}

	public final boolean hasScript(String scriptName) {
		// Only this lookup trims the name; findScript, removeScript and renameScript compare names
		// exactly as given.
		scriptName = scriptName.trim();
		for (Iterator iterator = scripts.iterator(); iterator.hasNext();) {
			ScriptItem item = (ScriptItem) iterator.next();
			if (item.getName().equals(scriptName)) {
				return true;
			}
		}
		return false;
	}

	@SneakyThrows
	public final void saveScript(ScriptItem scriptItem) {
		// The file is written first, so a failed save leaves the list unchanged.
		try {
			scriptItem.save(new File("scripts"));
		} catch (Exception ex) {
			throw new Exception("Could not save script item '" + scriptItem.getName() + "'", ex);
		}
		
		//remove old item with same name if necessary:
		for (int i = 0; i < scripts.size(); i++) {
			if (((ScriptItem) scripts.get(i)).getName().equals(scriptItem.getName())) {
				scripts.remove(i);
				// Steps back after a removal so the element that slid into position i is checked
				// too; removeScript does the same.
				i--;
			}
		}
		
		//add to list
		scripts.add(scriptItem);
	}

	public final ScriptItem findScript(String scriptName) {
		for (Iterator iterator = scripts.iterator(); iterator.hasNext();) {
			ScriptItem item = (ScriptItem) iterator.next();
			if (item.getName().equals(scriptName)) {
				// The stored item itself, so a run keeps its last used values. The editor works on a
				// copy, so edits change nothing stored until saveScript is called.
				return item;
			}
		}
		return null;
	}

	public final void removeScript(String scriptName) {
		for (int i = 0; i < scripts.size(); i++) {
			if (((ScriptItem) scripts.get(i)).getName().equals(scriptName)) {
				((ScriptItem) scripts.get(i)).delete(new File("scripts"));
				scripts.remove(i);
				i--;
			}
		}

	}

	public final void addListener(Refreshable listener) {
		this.listeners.add(listener);
	}

	public final void notifyListeners() {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			Refreshable listener = (Refreshable) iterator.next();
			listener.refresh();
		}
	}

	public final Color getColor() {
		return color;
	}

	public final Stroke getStroke() {
		return stroke;
	}

	public final void setColor(Color color) {
		this.color = color;
	}

	public final void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	public final List<ScriptMethodInfo> getScriptInfos() {
		return scriptInfos;
	}

	/**
	 * Each item named oldName has its file under the old name deleted, is renamed in place and is
	 * saved under newName; the list keeps the same objects.
	 */
	public final void renameScript(String oldName, String newName) {
		for (Iterator iterator = scripts.iterator(); iterator.hasNext();) {
			ScriptItem item = (ScriptItem) iterator.next();
			if (item.getName().equals(oldName)) {
				item.delete(new File("scripts"));
				item.setName(newName);
				item.save(new File("scripts"));
			}
		}

	}

	public final void setFont(Font font) {
		this.font = font;
	}

	public final Font getFont() {
		return font;
	}
}
