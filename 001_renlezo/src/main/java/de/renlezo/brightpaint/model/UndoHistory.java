/*
 * Keeps undo and redo states as saved image files in an "undo" directory, one file per step, named
 * after the creation time and the step number. currentIndex points at the last state before the
 * present one, and savedCount counts files 0 to savedCount-1 on disk. addState drops every file
 * above the new index. The mutating methods are synchronized on the instance.
 */
package de.renlezo.brightpaint.model;

import java.io.File;
import java.io.IOException;

import de.renlezo.generalclasses.core.Log;

public final class UndoHistory {

	private int currentIndex = -1;
	private int savedCount = 0;
	private long startTime;

	// ------ construction ----
	public UndoHistory() {
		super();
		startTime = System.currentTimeMillis();
		File undoDir = new File("undo");
		if (!undoDir.exists()) {
			undoDir.mkdir();
		}
	}

	// -------- public --------
	public final synchronized void addState(AnimatedImage animation) throws IOException, InterruptedException {
		currentIndex++;
		File file = fileFor(currentIndex);
		animation.save(file);

		// Must run before savedCount is reassigned, since it deletes up to the old count.
		deleteStatesAfter(currentIndex);
		savedCount = currentIndex + 1; // e.g. 0,1,2...i ==> i + 1 elements

		Log.debug("UndoData.java", "addUndoData", "after: currentIndexPosition = " + currentIndex + ", numberOfSavedSteps = " + savedCount);
	}

	public final synchronized AnimatedImage undo(AnimatedImage current) {
		try {
			if (!canUndo()) {
				throw new Exception("Cannot undo!");
			}

			Log.debug("UndoData.java", "undo", "before: currentIndexPosition = " + currentIndex + ", numberOfSavedSteps = " + savedCount);

			// At the top of the history the present image is saved as an extra file so redo can
			// return to it. For example, after three addState calls (index 2, count 3), undo saves
			// file 3, moves to index 1 and opens file 2. canRedo then holds since 4 > 3, and redo
			// opens file 3.
			if (currentIndex + 1 == savedCount) {
				// save new state
				current.save(fileFor(savedCount));
				savedCount += 1;
			}
			currentIndex--;
			Log.debug("UndoData.java", "undo", "after: currentIndexPosition = " + currentIndex + ", numberOfSavedSteps = " + savedCount);

			return AnimatedImage.open(fileFor(currentIndex + 1));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public final synchronized AnimatedImage redo() {
		try {
			if (!canRedo()) {
				throw new Exception("Cannot redo!");
			}

			currentIndex++;
			Log.debug("UndoData.java", "redo", "after: currentIndexPosition = " + currentIndex + ", numberOfSavedSteps = " + savedCount);
			return AnimatedImage.open(fileFor(currentIndex + 1));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public final synchronized void clear() {
		currentIndex = -1;
		deleteStatesAfter(currentIndex);
		savedCount = 0;
	}

	public final boolean canUndo() {
		return currentIndex >= 0;
	}

	public final boolean canRedo() {
		return savedCount > currentIndex + 2;
	}

	// ------ private -------

	private void deleteStatesAfter(int currentIndex) {
		if (savedCount <= currentIndex) {
			return;
		}
		for (int i = currentIndex + 1; i < savedCount; i++) {
			File file = fileFor(i);
			file.delete();
		}
	}

	private File fileFor(int i) {
		File result = new File("undo", startTime + "_" + i + "." + "zala");
		return result;
	}

	// throws the given throwable without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
