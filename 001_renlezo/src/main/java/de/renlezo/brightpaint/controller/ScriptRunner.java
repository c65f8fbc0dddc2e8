/*
 * Runs a user JavaScript script against the current document and pastes clipboard images into the
 * current layer. runScript builds a fresh engine for each run and exposes the painter and progress
 * controller. It then evaluates the script body, injects each parameter as a script variable and
 * finally calls main(), echoing every step to the console. Listeners are notified whether the run
 * succeeds or fails. pasteClipboardImage grows the canvas to fit the pasted image and replaces the
 * current layer's image.
 */
package de.renlezo.brightpaint.controller;

import de.renlezo.brightpaint.model.AnimatedImage;
import de.renlezo.brightpaint.model.AppState;
import de.renlezo.brightpaint.model.Parameter;
import de.renlezo.brightpaint.model.ParameterType;
import de.renlezo.brightpaint.model.ScriptItem;
import de.renlezo.brightpaint.ui.ProgressController;
import de.renlezo.brightpaint.scriptobjects.ScriptColorFactory;
import de.renlezo.brightpaint.scriptobjects.ScriptPainter;
import de.renlezo.brightpaint.scriptobjects.ScriptPositionFactory;
import de.renlezo.generalclasses.core.ImageUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.JTextArea;

public final class ScriptRunner
{

	private AppState document;

	public ScriptRunner(AppState document)
	{
		this.document = document;
	}

	public void runScript(ScriptItem scriptItem, ProgressController progressController, JTextArea console) throws Exception
	{
		ScriptPainter painter = new ScriptPainter(document);
		ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
		ScriptEngine scriptEngine = scriptEngineManager.getEngineByName("JavaScript");
		scriptEngine.put("statusBar", progressController);
		scriptEngine.put("painter", painter);
		try
		{
			console.append("\n// running script '" + scriptItem.getName() + "' ----------------------------\n");
			console.append(scriptItem.getContent() + "\n");

			// The body is evaluated first so that main and other definitions exist. Parameter
			// values are set afterwards, so they overwrite any top-level value of the same name
			// before main runs.
			scriptEngine.eval(scriptItem.getContent());

			for (Parameter param : scriptItem.getParameters())
			{
				if (param.type == ParameterType.COLOR)
				{
					// The value used in this run is stored with setLast*. Mouse-position
					// parameters do not do this.
					param.setLastColor(param.getColor());
					scriptEngine.put(param.getVariableName(), ScriptColorFactory.createScriptColor(param.getColor()));
					console.append("// set variable '" + param.getVariableName() + "' to value " + param.getValueString()
							+ ". (Read value with " + param.getVariableName() + ".getRed(), " + param.getVariableName()
							+ ".getGreen(), " + param.getVariableName() + ".getBlue() and " + param.getVariableName() + ".getAlpha()\n");
				} else if (param.type == ParameterType.INTEGER)
				{
					param.setLastInteger(param.getIntegerValue());
					// Integers are assigned by evaluating generated source text, while colours and
					// positions are passed in as objects with put.
					String command = param.getVariableName() + " = " + param.getIntegerValue() + "";
					console.append(command);
					scriptEngine.eval(command);
				} else if (param.type == ParameterType.STRING)
				{
					param.setLastString(param.getStringValue());
					// Example: the value a"b produces the command name = "a\"b".
					String command = param.getVariableName() + " = \"" + escapeScriptString(param.getStringValue()) + "\"";
					console.append(command);
					scriptEngine.eval(command);
				} else if (param.type == ParameterType.MOUSE_CLICK_POS || param.type == ParameterType.MOUSE_DRAG_POS)
				{
					scriptEngine.put(param.getVariableName(), ScriptPositionFactory.createScriptPosition(
							param.getMousePos().x, param.getMousePos().y));
					console.append("// set variable '" + param.getVariableName() + "' to value " + param.getValueString()
							+ ". (Read value with " + param.getVariableName() + ".getX() and " + param.getVariableName()
							+ ".getY()\n");
				} else
				{
					// An unknown type stops the run before main is called, and the finally block
					// still notifies listeners.
					throw new Exception("Unknown variable type: " + param.type);
				}
			}

			console.append("\nmain();\n");
			scriptEngine.eval("main();");
			console.append("\n// finished script '" + scriptItem.getName() + "' ----------------------------");
		} catch (ScriptException ex)
		{
			// Only ScriptException is wrapped with the script source, and other exceptions
			// propagate unchanged.
			throw new Exception("Could not execute script >>\n" + scriptItem.getContent() + "\n<<", ex);
		} finally
		{
			// Runs on both success and failure, so views refresh even after a script that painted
			// part of its work.
			document.notifyListeners();
		}
	}

	// Escapes a value so it stays a single string literal inside the evaluated script
	private static String escapeScriptString(String value)
	{
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again. String.valueOf turns a null value into the text null.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	public boolean pasteClipboardImage()
	{
		AnimatedImage state = document.getCurrentImage();
		Image clipboardImage;
		try
		{
			clipboardImage = ImageTools.getClipboardImage();
		} catch (Exception e)
		{
			// Any clipboard failure is reported as false, like an empty clipboard.
			return false;
		}
		if (clipboardImage == null)
		{
			return false;
		}
		BufferedImage bi = ImageUtil.toBufferedImage(clipboardImage);
		// The canvas only grows. Example: a 100x200 canvas and a 150x50 image give 150x200.
		if (state.getWidth() < bi.getWidth())
		{
			state.setWidth(bi.getWidth());
		}
		if (state.getHeight() < bi.getHeight())
		{
			state.setHeight(bi.getHeight());
		}

		// The current layer's whole image is replaced, not drawn over.
		state.currentLayer().setImage(bi);

		return true;
	}

}
