/*
 * Turns what the views ask for into one of three things: an event dispatched straight away, a
 * facade shown by dispatching CREATEFACADE, or a task that TaskFactory builds from an event type
 * and its values. Tasks pass from run to execute, which sets their success handler to dispatch the
 * result as events and routes unhandled failures to failed. That gives either an ERROR or an
 * ERRORPURCHASE event. The window width and height are kept in settings as they change and are
 * saved only when exit runs.
 */
package com.renmetro.software.controller;

import com.renmetro.core.logger.Logger;
import com.renmetro.core.util.StringUtility;
import com.renmetro.core.xml.PADXMLDocument;
import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.lib.repository.exception.InvalidPassphraseException;
import com.renmetro.software.core.ExternalLink;
import com.renmetro.software.core.License;
import com.renmetro.software.core.crypto.EncryptionMethod;
import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.exception.MaxStorageException;
import com.renmetro.software.core.ui.facade.ConfirmFacade;
import com.renmetro.software.core.ui.facade.DestinationFacade;
import com.renmetro.software.core.ui.facade.ErrorFacade;
import com.renmetro.software.core.ui.facade.Facade;
import com.renmetro.software.core.ui.facade.InputFacade;
import com.renmetro.software.core.ui.facade.PasswordFacade;
import com.renmetro.software.core.ui.facade.PreviewFacade;
import com.renmetro.software.core.ui.facade.ProgressFacade;
import com.renmetro.software.core.ui.facade.RepositoryInformationFacade;
import com.renmetro.software.core.ui.facade.SoftwareUpdateFacade;
import com.renmetro.software.core.ui.facade.action.ExecuteInputFacadeAction;
import com.renmetro.software.core.ui.facade.impl.repository.RepositoryLocationFacade;
import com.renmetro.software.core.ui.facade.impl.update.password.UpdatePasswordFacade;
import com.renmetro.software.core.ui.facade.license.LicenseActivationFacade;
import com.renmetro.software.core.ui.facade.license.LicenseInformationFacade;
import com.renmetro.software.core.util.ItemUtility;
import com.renmetro.software.core.util.UserInfo;
import com.renmetro.software.model.task.factory.TaskFactory;
import com.renmetro.software.view.Details;
import com.renmetro.software.view.display.Display;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.concurrent.Task;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * What the views ask for: a facade to show, an event to send, or a task to run. Tasks run one at a
 * time on one background thread, so no two touch the repository at once and they keep the order
 * they were asked in; their results come back as events on the FX thread.
 */
public final class Controller {

	/**
	 * The thread is a daemon, so a task that is still running or queued does not keep the JVM
	 * alive once the application ends.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		final Thread thread = new Thread(runnable, "tasks");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * The window size, written to the settings on exit.
	 */
	private static final Properties settings = new Properties();

	private Controller() {
	}

	public static void about() {
		showDocument(ExternalLink.getInstance().get("About"));
	}

	public static void addDirectory(final Item item) {
		// The InputFacade's action gets the typed name, and the new directory is created under the
		// item's id. REFRESH follows only if the task succeeds.
		input("ADD_FOLDER", "ENTER_FOLDER_NAME", null, text -> run(EventType.ADDDIRECTORY, null,
				result -> dispatch(EventType.REFRESH), text, item.getId()));
	}

	/**
	 * Asks for the password of the file, then opens it.
	 */
	public static void authenticate(final File file) {
		final PasswordFacade facade = new PasswordFacade();
		facade.setTitleText("ENTER_PASSWORD");
		facade.setColonLabelMessageText("PASSWORD");
		// The typed password goes to open with a null method. If open refuses it, its error facade
		// calls authenticate again on OK, so the prompt returns until a password is accepted.
		facade.setAction(text -> open(file, text, null));
		facade(facade);
	}

	public static void changelog() {
		showDocument(ExternalLink.getInstance().get("Changelog"));
	}

	public static void close() {
		// The CLOSE event is dispatched only after the CLOSE task has succeeded. If the task
		// fails, an error is shown and the views keep the repository.
		run(EventType.CLOSE, null, result -> dispatch(EventType.CLOSE));
	}

	public static void compress() {
		// Nothing runs until YES is pressed. FILESYSTEMINFO is dispatched once compression
		// succeeds, after the progress facade titled COMPRESSING_FILES.
		facade(new ConfirmFacade("CONFIRM_COMPRESS", () -> run(EventType.COMPRESS, "COMPRESSING_FILES",
				result -> dispatch(EventType.FILESYSTEMINFO))));
	}

	public static void contact() {
		showDocument(ExternalLink.getInstance().get("Contact"));
	}

	public static void create() {
		facade(new RepositoryLocationFacade(null, null));
	}

	/**
	 * Asks the active display to delete its selected items.
	 */
	public static void delete() {
		dispatch(EventType.DELETEACTION);
	}

	public static void delete(final List<Item> items) {
		// An empty list shows no question. The ids are read from items only when YES runs, and
		// after the delete REFRESH is dispatched before FILESYSTEMINFO.
		if (!items.isEmpty()) {
			facade(new ConfirmFacade("CONFIRM_DELETE", () -> run(EventType.DELETE, null, result -> {
				dispatch(EventType.REFRESH);
				dispatch(EventType.FILESYSTEMINFO);
			}, ids(items))));
		}
	}

	public static void display(final Display display) {
		dispatch(EventType.DISPLAY, display);
	}

	public static void displayLocation(final Item item, final boolean pre) {
		dispatch(pre ? EventType.PREDISPLAYLOCATION : EventType.POSTDISPLAYLOCATION, item);
	}

	public static void exit() {
		// The settings are saved before EXIT is dispatched, so the last width and height are
		// written before any listener ends the application.
		UserInfo.getSettings().save(settings);
		dispatch(EventType.EXIT);
	}

	public static void exportItem(final Stage stage, final Item item) {
		exportItems(stage, List.of(item));
	}

	public static void exportItems(final Window window, final List<Item> items) {
		if (!items.isEmpty()) {
			// The chooser blocks until the user picks a folder or cancels. Cancel returns null,
			// and then nothing runs. The export result is ignored, while failures still reach
			// failed.
			final File folder = new DirectoryChooser().showDialog(window);
			if (folder != null) {
				run(EventType.EXPORT, "EXPORTING_FILES", result -> { }, ids(items), folder);
			}
		}
	}

	public static void faq() {
		showDocument(ExternalLink.getInstance().get("FAQ"));
	}

	public static void filter(final Item item) {
		// This is the pattern the queries below follow. The task for an event type is run, and its
		// result is dispatched under the same event type for the views.
		run(EventType.FILTER, null, result -> dispatch(EventType.FILTER, result), item.getId());
	}

	public static void filterSearch(final Item item, final String search) {
		run(EventType.FILTERSEARCH, null, result -> dispatch(EventType.FILTERSEARCH, result), item.getId(), search);
	}

	public static void foss() {
		showDocument(ExternalLink.getInstance().get("ThirdParty"));
	}

	public static void fullscreen() {
		dispatch(EventType.FULLSCREEN);
	}

	public static void getLock() {
		run(EventType.GETLOCK, null, result -> dispatch(EventType.GETLOCK, result));
	}

	/**
	 * Asks for the path from the root down to the item; nothing for no item (on close).
	 */
	public static void getURL(final Item item) {
		if (item != null) {
			run(EventType.GETURL, null, result -> dispatch(EventType.GETURL, result), item.getId());
		}
	}

	public static void height(final Number height) {
		// Only the integer part is kept, for example 612.8 becomes "612". It stays in memory until
		// exit saves it.
		settings.setProperty("height", String.valueOf(height.intValue()));
	}

	public static void help() {
		showDocument(ExternalLink.getInstance().get("Help"));
	}

	public static void importAll(final List<File> files, final Item item) {
		if (files != null && !files.isEmpty()) {
			// The null check covers a cancelled multi-file chooser, which returns null. The task's
			// result is a list of notifications, and only a non-empty list is dispatched. REFRESH
			// and FILESYSTEMINFO follow either way.
			run(EventType.IMPORT, "IMPORTING_FILES", (List<?> notifications) -> {
				if (!notifications.isEmpty()) {
					dispatch(EventType.ADDNOTIFICATION, notifications);
				}
				dispatch(EventType.REFRESH);
				dispatch(EventType.FILESYSTEMINFO);
			}, files, item.getId());
		}
	}

	public static void importDirectory(final Window window, final Item item) {
		final File folder = new DirectoryChooser().showDialog(window);
		if (folder != null) {
			// The chosen folder goes to the import task as the only entry of the list.
			importAll(List.of(folder), item);
		}
	}

	public static void importFiles(final Window window, final Item item) {
		importAll(new FileChooser().showOpenMultipleDialog(window), item);
	}

	/**
	 * Shows the licence information once a key was accepted, else the activation.
	 */
	public static void license() {
		if (License.getInstance().getProductKey() != null) {
			facade(new LicenseInformationFacade());
		} else {
			licenseActivation(null);
		}
	}

	public static void licenseActivation(final String key) {
		final LicenseActivationFacade facade = new LicenseActivationFacade(key);
		// Keys typed here are never a start-up check, so a refused key reaches the user as
		// PRODUCTKEYFAIL.
		facade.setAction(text -> productKey(text, false));
		facade(facade);
	}

	public static void load(final Item item) {
		dispatch(EventType.LOAD, item);
	}

	public static void lock() {
		// Lock and unlock both answer with GETLOCK, so the views show the lock state the same way
		// whichever call changed it.
		run(EventType.LOCK, null, result -> dispatch(EventType.GETLOCK, result));
	}

	/**
	 * Moves the items dragged onto a directory.
	 */
	public static void move(final List<String> ids, final Item item) {
		run(EventType.MOVE, null, result -> dispatch(EventType.REFRESH), ids, item.getId());
	}

	/**
	 * Asks for the directories the items may move to; MOVELIST brings them back.
	 */
	public static void moveItems(final List<Item> items) {
		if (!items.isEmpty()) {
			final List<String> ids = ids(items);
			// ids is computed once and used both for the task and in the event. The MOVELIST event
			// therefore carries the directories found and the ids being moved.
			run(EventType.MOVELIST, null, result -> dispatch(EventType.MOVELIST, result, ids), ids);
		}
	}

	public static void moveToDirectory(final Item root, final List<Item> directories, final List<String> ids) {
		facade(new DestinationFacade(root, directories, item -> move(ids, item)));
	}

	/**
	 * Opens the file, or creates it with the encryption method; a wrong password asks again.
	 */
	public static void open(final File file, final String password, final EncryptionMethod method) {
		// The failure handler is set before execute. execute keeps it rather than installing the
		// default one, and this is how a wrong passphrase is told apart from every other failure.
		final Task<Item> task = task(EventType.OPEN, file, password, method);
		task.setOnFailed(event -> {
			if (task.getException() instanceof InvalidPassphraseException) {
				facade(new ErrorFacade("AUTHENTICATION_FAILED", () -> authenticate(file)));
			} else {
				failed(task.getException());
			}
		});
		// There is no progress facade here. On success the root goes out with OPEN, then its name
		// with TITLE, then FILESYSTEMINFO.
		execute(task, null, root -> {
			dispatch(EventType.OPEN, root);
			dispatch(EventType.TITLE, root.getName());
			dispatch(EventType.FILESYSTEMINFO);
		});
	}

	public static void open(final Stage stage) {
		final File file = new FileChooser().showOpenDialog(stage);
		if (file != null) {
			// This sends AUTHENTICATE with the file to the listeners rather than calling
			// authenticate itself. A cancelled chooser sends nothing.
			dispatch(EventType.AUTHENTICATE, file);
		}
	}

	public static void preview(final List<Item> list, final FileItem item, final byte[] data, final Details details) {
		facade(new PreviewFacade(list, item, data, details));
	}

	public static void previewItem(final List<Item> list, final FileItem item) {
		// The PREVIEW task's result list is read by position. Element 0 and element 1 follow list
		// and item in the event, matching the order of preview's parameters.
		run(EventType.PREVIEW, null, (List<?> result) -> dispatch(EventType.PREVIEW, list, item, result.get(0),
				result.get(1)), list, item);
	}

	/**
	 * Asks the licence server about the key; at start-up a refusal is not shown.
	 */
	public static void productKey(final String key, final boolean startUp) {
		// A blank key starts no task and shows nothing.
		if (StringUtility.isBlank(key)) {
			return;
		}
		// The task's Boolean is the server's answer. An accepted key always dispatches
		// LIMITUPDATE. A start-up check that is refused dispatches nothing, so an old stored key
		// fails quietly.
		run(EventType.LOADPRODUCTKEY, null, (Boolean accepted) -> {
			if (accepted) {
				dispatch(EventType.LIMITUPDATE);
				if (!startUp) {
					dispatch(EventType.PRODUCTKEYACCEPTED);
				}
			} else if (!startUp) {
				dispatch(EventType.PRODUCTKEYFAIL, key);
			}
		}, key);
	}

	/**
	 * Closes the repository and asks for its password again, as after a password update.
	 */
	public static void reauthenticate(final File file) {
		// CLOSE is dispatched before AUTHENTICATE, so the views are cleared before the password
		// prompt for the same file appears.
		run(EventType.REAUTHENTICATE, null, result -> {
			dispatch(EventType.CLOSE);
			dispatch(EventType.AUTHENTICATE, file);
		}, file);
	}

	public static void refresh() {
		dispatch(EventType.REFRESH);
	}

	public static void rename(final Item item) {
		if (item != null) {
			// The input starts with the current name. The task gets the item's id first and then
			// the new text.
			input("RENAME", "ENTER_NEW_NAME", item.getName(), text -> run(EventType.RENAME, null,
					result -> dispatch(EventType.REFRESH), item.getId(), text));
		}
	}

	public static void repositoryInformation() {
		run(EventType.REPOSITORYINFORMATION, null, result -> dispatch(EventType.REPOSITORYINFORMATION, result));
	}

	/**
	 * Asks for the directories the deleted items may go back to; RESTORELIST brings them back.
	 */
	public static void restore(final List<Item> items) {
		if (!items.isEmpty()) {
			final List<String> ids = ids(items);
			run(EventType.RESTORELIST, null, result -> dispatch(EventType.RESTORELIST, result, ids), ids);
		}
	}

	public static void restoreToDirectory(final Item root, final List<Item> directories, final List<String> ids) {
		// Unlike move, a restore also dispatches FILESYSTEMINFO after REFRESH.
		facade(new DestinationFacade(root, directories, item -> run(EventType.RESTORE, null, result -> {
			dispatch(EventType.REFRESH);
			dispatch(EventType.FILESYSTEMINFO);
		}, ids, item.getId())));
	}

	public static void searchDeleted(final String search) {
		run(EventType.FILTERDELETED, null, result -> dispatch(EventType.FILTERDELETED, result), search);
	}

	public static void searchExtension(final String[] extensions, final String search) {
		run(EventType.FILTERSEARCHEXTENSION, null, result -> dispatch(EventType.FILTERSEARCHEXTENSION, result),
				extensions, search);
	}

	public static void searchRecent(final String search) {
		run(EventType.FILTERRECENT, null, result -> dispatch(EventType.FILTERRECENT, result), search);
	}

	/**
	 * Asks for the parent of the item, for its details; SELECT brings both.
	 */
	public static void select(final Item item) {
		if (item != null) {
			// The task gets the item itself rather than its id. The SELECT event carries that item
			// first and then the task's result.
			run(EventType.SELECT, null, result -> dispatch(EventType.SELECT, item, result), item);
		}
	}

	public static void showDocument(final String url) {
		dispatch(EventType.SHOWDOCUMENT, url);
	}

	public static void showRepositoryInformation(final List<String> list) {
		facade(new RepositoryInformationFacade(list));
	}

	public static void softwareUpdate(final PADXMLDocument document) {
		facade(new SoftwareUpdateFacade(document));
	}

	public static void storage() {
		// toArray spreads the result list into the event's values, so each element arrives as its
		// own value rather than as one list.
		run(EventType.STORAGE, null, (List<?> result) -> dispatch(EventType.STORAGE, result.toArray()));
	}

	public static void unlock() {
		run(EventType.UNLOCK, null, result -> dispatch(EventType.GETLOCK, result));
	}

	public static void updateCheck() {
		run(EventType.UPDATECHECK, "CHECKING_UPDATE", result -> dispatch(EventType.UPDATECHECK, result));
	}

	/**
	 * Asks for the new password twice, then re-encrypts the repository and opens it again.
	 */
	public static void updatePassword() {
		// The task runs only with the password the facade accepts. Whatever it returns is
		// dispatched as REAUTHENTICATE.
		facade(new UpdatePasswordFacade(null, text -> run(EventType.UPDATEPASSWORD, "UPDATING_PASSWORD",
				result -> dispatch(EventType.REAUTHENTICATE, result), text)));
	}

	/**
	 * Asks for the tags of the items; the old tags are those every item has, so removing one of
	 * them removes it from all.
	 */
	public static void updateTags(final List<Item> items) {
		if (items.isEmpty()) {
			return;
		}
		final Map<String, String> shared = ItemUtility.mapTags(items.get(0));
		// Each item's map cuts shared down to the entries it also holds, with key and value both
		// equal. For example {x=1, y=2} and {y=2, z=3} leave {y=2}.
		items.forEach(item -> shared.entrySet().retainAll(ItemUtility.mapTags(item).entrySet()));
		final String tags = ItemUtility.getTagsAsString(shared);
		// The shared tags shown at the start and the edited text both go to the task, along with
		// the id of every item.
		input("UPDATE_TAGS", "ENTER_TAGS", tags, text -> run(EventType.TAG, null,
				result -> dispatch(EventType.REFRESH), tags, text, ids(items)));
	}

	public static void updateTitle(final String title) {
		// The TITLE event carries the task's result rather than the typed text.
		input("SET_TITLE", "ENTER_NEW_TITLE", title, text -> run(EventType.TITLE, null,
				result -> dispatch(EventType.TITLE, result), text));
	}

	public static void userInfo() {
		run(EventType.USERINFO, null, result -> dispatch(EventType.USERINFO, result));
	}

	public static void verify() {
		// Only a non-empty notification list is dispatched. Otherwise verification ends with
		// nothing shown beyond its progress facade.
		run(EventType.VERIFY, "VERIFYING_FILES", (List<?> notifications) -> {
			if (!notifications.isEmpty()) {
				dispatch(EventType.ADDNOTIFICATION, notifications);
			}
		});
	}

	public static void width(final Number width) {
		// The width is truncated to an integer in the same way as height.
		settings.setProperty("width", String.valueOf(width.intValue()));
	}

	private static void dispatch(final EventType type, final Object... values) {
		// Listeners run one after another on the calling thread. For task results that is the FX
		// thread, because a JavaFX Task runs its handlers there.
		EventDispatcher.getInstance().dispatch(type, values);
	}

	/**
	 * Runs the task on the background thread, behind a progress facade of that title if there is
	 * one; a failure the task does not handle itself becomes an error facade.
	 */
	private static <T> void execute(final Task<T> task, final String progress, final Consumer<T> succeeded) {
		// The success handler is always replaced. An onFailed handler that is already set, as open
		// sets one, is kept.
		task.setOnSucceeded(event -> succeeded.accept(task.getValue()));
		if (task.getOnFailed() == null) {
			task.setOnFailed(event -> failed(task.getException()));
		}
		if (progress != null) {
			// The progress facade is shown before the task is queued, so it is up even when the
			// task ends at once.
			facade(new ProgressFacade(progress, task));
		}
		executor.execute(task);
	}

	private static void facade(final Facade facade) {
		dispatch(EventType.CREATEFACADE, facade);
	}

	/**
	 * A full storage offers the purchase; any other failure is named by its exception's class.
	 */
	private static void failed(final Throwable exception) {
		// The exception is logged first. After that only its simple class name travels: a
		// MaxStorageException leads to ERRORPURCHASE with "MaxStorageException", and anything else
		// leads to ERROR.
		Logger.getInstance().log(exception);
		if (exception instanceof MaxStorageException) {
			dispatch(EventType.ERRORPURCHASE, exception.getClass().getSimpleName());
		} else {
			dispatch(EventType.ERROR, exception.getClass().getSimpleName());
		}
	}

	private static List<String> ids(final List<Item> items) {
		// The ids keep the order of the items, and duplicates are kept.
		return items.stream().map(Item::getId).collect(Collectors.toList());
	}

	private static void input(final String title, final String label, final String text,
			final ExecuteInputFacadeAction action) {
		final InputFacade facade = new InputFacade();
		facade.setTitleText(title);
		facade.setColonLabelMessageText(label);
		facade.setInputText(text);
		facade.setAction(action);
		facade(facade);
	}

	private static <T> void run(final EventType type, final String progress, final Consumer<T> succeeded,
			final Object... values) {
		// The values pass to TaskFactory unchanged and in order, so they must match what the task
		// for that event type expects.
		execute(task(type, values), progress, succeeded);
	}

	@SuppressWarnings("unchecked")
	private static <T> Task<T> task(final EventType type, final Object... values) {
		// The caller's Consumer decides T, so it must match the value type of the task built for
		// that event. A mismatch shows up as a ClassCastException inside the success handler.
		return (Task<T>) TaskFactory.getFactory().create(type, values);
	}
}
