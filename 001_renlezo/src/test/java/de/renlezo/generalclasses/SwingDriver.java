package de.renlezo.generalclasses;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Drives Swing windows from a test: a modal call runs on its own thread while the test finds the
 * window, works its components on the event thread and waits for the call to return.
 */
public final class SwingDriver {

	private SwingDriver() {
	}

	/** Runs a blocking (modal) call on its own thread; join() gives its result. */
	public static final class Call<T> {
		private final Thread thread;
		private final AtomicReference<T> result = new AtomicReference<>();
		private final AtomicReference<Throwable> failure = new AtomicReference<>();

		public Call(Callable<T> call) {
			thread = new Thread(() -> {
				try {
					result.set(call.call());
				} catch (Throwable t) {
					failure.set(t);
				}
			});
			thread.start();
		}

		public T join() throws Exception {
			thread.join(10000);
			if (thread.isAlive()) {
				throw new AssertionError("the dialog is still open");
			}
			if (failure.get() != null) {
				throw new AssertionError(failure.get());
			}
			return result.get();
		}
	}

	public static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	public static <T> T onEdt(Callable<T> action) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(action.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/** Waits until a showing window of the type appears. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					Thread.sleep(100);
					return type.cast(w);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Waits until a showing window of the named class appears (for classes a test cannot see). */
	public static Window window(String simpleClassName) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.getClass().getSimpleName().equals(simpleClassName) && w.isShowing()) {
					Thread.sleep(100);
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + simpleClassName + " shown");
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				result.add(type.cast(c));
			}
			if (c instanceof Container) {
				result.addAll(all((Container) c, type));
			}
		}
		return result;
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (T c : all(root, type)) {
			if (test.test(c)) {
				return c;
			}
		}
		throw new AssertionError("no such " + type.getSimpleName());
	}

	public static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	public static void click(Container root, String text) throws Exception {
		AbstractButton button = button(root, text);
		onEdt(() -> button.doClick());
	}

	/** A key pressed on the component, as its key listeners get it. */
	public static void press(Component c, int keyCode) throws Exception {
		onEdt(() -> {
			KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : c.getKeyListeners()) {
				l.keyPressed(e);
			}
		});
	}
}
