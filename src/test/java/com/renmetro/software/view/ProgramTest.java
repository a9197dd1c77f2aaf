/*
 * Drives the whole program through its window. Main is started once on a stage, and a listener
 * added to EventDispatcher before it records every dispatched event with its values. Each test
 * calls Controller or presses buttons through FX.run, then waits on that record for the events
 * that should follow. The queue and stage are static and shared by all tests, so each test opens a
 * new repository and empties the queue first, and removes the facades still on screen afterwards.
 * Buttons are found by their label text, and the current facade is the last child of the root
 * pane.
 */
package com.renmetro.software.view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.renmetro.core.xml.PADXMLDocument;
import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.FX;
import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.License;
import com.renmetro.software.core.crypto.EncryptionMethods;
import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.notification.Notifications;
import com.renmetro.software.core.ui.facade.DestinationFacade;
import com.renmetro.software.core.ui.facade.ErrorFacade;
import com.renmetro.software.core.ui.facade.Facade;
import com.renmetro.software.core.ui.facade.InputFacade;
import com.renmetro.software.core.ui.facade.PasswordFacade;
import com.renmetro.software.core.ui.facade.PreviewFacade;
import com.renmetro.software.core.ui.facade.ProgressFacade;
import com.renmetro.software.core.ui.facade.PurchaseFacade;
import com.renmetro.software.core.ui.facade.SoftwareUpdateFacade;
import com.renmetro.software.core.ui.facade.license.LicenseActivationFacade;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.software.model.RepositoryModel;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs through the window: the real Main on a stage, its views joined as the program joins
 * them, and the events that come back.
 */
class ProgramTest {

	/**
	 * Each entry is the event type followed by its values array. A blocking queue lets the test
	 * poll with a timeout for events added by the program.
	 */
	private static final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
	private static Stage stage;

	@TempDir
	File folder;
	private File source;
	/**
	 * Set by open() from the first value of the OPEN event; imports and new directories go under
	 * it.
	 */
	private Item root;

	/**
	 * Listens before the program, so each event is seen before those it leads to.
	 */
	@BeforeAll
	static void start() throws Exception {
		EventDispatcher.getInstance().add((type, values) -> events.add(new Object[] { type, values }));
		FX.run(() -> {
			stage = new Stage();
			try {
				new Main().start(stage);
			} catch (Exception exception) {
				throw new IllegalStateException(exception);
			}
		});
	}

	/**
	 * A new repository, opened; waits until the file display has loaded and selected its root.
	 */
	@BeforeEach
	void open() throws Exception {
		source = new File(folder, "vault.dv");
		FX.run(() -> Controller.open(source, "password1", EncryptionMethods.getInstance().get((byte) 1, 128)));
		root = value(EventType.OPEN);
		await(EventType.SELECT);
		// Drops the events of the opening so each test's waits begin at what it triggers itself.
		events.clear();
	}

	@AfterEach
	void closeFacades() throws Exception {
		// Keeps dispatching REMOVEFACADE while facade() still finds one, so the loop ends only
		// once the main view is the sole child of the root pane.
		while (FX.call(() -> facade() != null)) {
			FX.run(() -> EventDispatcher.getInstance().dispatch(EventType.REMOVEFACADE));
		}
	}

	@Test
	void openAsksThePasswordAgainWhenWrong() throws Exception {
		FX.run(() -> Controller.close());
		await(EventType.CLOSE);
		FX.run(() -> Controller.authenticate(source));
		// The wrong password leads to an ErrorFacade, and pressing OK brings the password prompt
		// back. The right password then opens the file.
		enter(assertInstanceOf(PasswordFacade.class, value(EventType.CREATEFACADE)), "wrong password");
		press(assertInstanceOf(ErrorFacade.class, value(EventType.CREATEFACADE)), "OK");
		enter(assertInstanceOf(PasswordFacade.class, value(EventType.CREATEFACADE)), "password1");
		assertEquals("vault.dv", ProgramTest.<Item> value(EventType.OPEN).getName());
	}

	@Test
	void fileDisplayListsImportedFiles() throws Exception {
		importFiles(file("a.txt", "alpha"), file("b.txt", "beta"));
		// lookup returns the first node with style class table-view under the root, here the file
		// display's table.
		assertEquals(List.of("a.txt", "b.txt"), FX.call(() -> names(
				((TableView<Item>) stage.getScene().getRoot().lookup(".table-view")).getItems())));
	}

	@Test
	void deletedFilesGoToTheTrash() throws Exception {
		List<Item> items = importFiles(file("a.txt", "alpha"), file("b.txt", "beta"));
		// subList(1, 2) is b.txt alone; its confirmation is the facade then on screen.
		FX.run(() -> Controller.delete(items.subList(1, 2)));
		press(FX.call(ProgramTest::facade), "YES");
		await(EventType.FILESYSTEMINFO);
		// Active "alpha" is 5 bytes, deleted "beta" 4, and then comes the licence limit.
		// FILTERDELETED after pressing TRASH lists only b.txt.
		assertArrayEquals(new Object[] { 5L, 4L, License.getInstance().getLimit().getLimit() },
				await(EventType.STORAGE));
		press(stage.getScene().getRoot(), "TRASH");
		assertEquals(List.of("b.txt"), names(value(EventType.FILTERDELETED)));
	}

	@Test
	void moveThroughTheDestinationChooser() throws Exception {
		File docs = new File(folder, "docs");
		docs.mkdir();
		// The test takes the returned items as docs then a.txt: index 1 is the file to move and
		// index 0 the target folder checked at the end.
		List<Item> items = importFiles(docs, file("a.txt", "alpha"));
		FX.run(() -> Controller.moveItems(items.subList(1, 2)));
		DestinationFacade facade = value(EventType.CREATEFACADE);
		FX.run(() -> {
			TreeView<Item> tree = (TreeView<Item>) facade.lookup(".tree-view");
			// The first child of the chooser's tree root is taken as docs, the only folder in the
			// repository.
			TreeItem<Item> folder = tree.getRoot().getChildren().get(0);
			tree.getSelectionModel().select(folder);
		});
		press(facade, "OK");
		await(EventType.REFRESH);
		assertEquals(List.of("a.txt"), names(RepositoryModel.getModel().filterActiveDirectory(items.get(0).getId())));
	}

	@Test
	void failedTasksShowTheirErrors() throws Exception {
		File big = new File(folder, "big.bin");
		try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
			// The file is one byte over the licence limit; setLength gives it that size without
			// writing data. Importing it shows the progress facade first, then ERRORPURCHASE
			// leaves a PurchaseFacade on screen.
			file.setLength(License.getInstance().getLimit().getLimit() + 1);
		}
		FX.run(() -> Controller.importAll(List.of(big), root));
		assertInstanceOf(ProgressFacade.class, value(EventType.CREATEFACADE));
		await(EventType.ERRORPURCHASE);
		assertInstanceOf(PurchaseFacade.class, FX.call(ProgramTest::facade));
		// Clears the purchase facade before the second case starts.
		closeFacades();

		// A folder where the repository was: the write fails as on a locked repository.
		source.renameTo(new File(folder, "moved.dv"));
		source.mkdir();
		FX.run(() -> Controller.addDirectory(root));
		// Enters "x" as the name asked for by the input facade of addDirectory.
		enter(value(EventType.CREATEFACADE), "x");
		await(EventType.ERROR);
		Text message = (Text) FX.call(ProgramTest::facade).lookup(".text-facade-message");
		// The shown message must be more than the bare name of the exception.
		assertNotEquals("FileNotFoundException", message.getText());
	}

	@Test
	void previewReadsTheBytes() throws Exception {
		List<Item> items = importFiles(file("a.txt", "alpha"));
		FX.run(() -> EventDispatcher.getInstance().dispatch(EventType.PREVIEWITEM, items, items.get(0)));
		// The fourth value of PREVIEW holds the stored bytes of a.txt.
		assertArrayEquals("alpha".getBytes(), (byte[]) await(EventType.PREVIEW)[3]);
		assertInstanceOf(PreviewFacade.class, value(EventType.CREATEFACADE));
	}

	@Test
	void verifyReportsDamagedFiles() throws Exception {
		importFiles(file("a.txt", "alpha".repeat(1000)));
		byte[] bytes = Files.readAllBytes(source.toPath());
		// The middle byte of a repository holding one larger file is one of its stored data.
		bytes[bytes.length / 2] ^= 1;
		Files.write(source.toPath(), bytes);
		FX.run(() -> Controller.verify());
		await(EventType.ADDNOTIFICATION);
		// Verifying the one damaged file gives exactly one notification.
		assertEquals(1, FX.call(() -> Notifications.getInstance().size()));
	}

	@Test
	void refusedLicenceLeadsBackToTheActivation() throws Exception {
		FX.run(() -> Controller.licenseActivation(null));
		enter(assertInstanceOf(LicenseActivationFacade.class, value(EventType.CREATEFACADE)), "ABCD-1234");
		// A refused key comes back as the PRODUCTKEYFAIL value. A new activation facade then keeps
		// the entered text, and the licence stays BASIC.
		assertEquals("ABCD-1234", value(EventType.PRODUCTKEYFAIL));
		LicenseActivationFacade facade = value(EventType.CREATEFACADE);
		assertEquals("ABCD-1234", facade.getInputText());
		assertEquals(License.Limit.BASIC, License.getInstance().getLimit());
	}

	@Test
	void updateCheckReadsThePadFile() throws Exception {
		FX.run(() -> Controller.updateCheck());
		PADXMLDocument document = value(EventType.UPDATECHECK);
		assertInstanceOf(SoftwareUpdateFacade.class, value(EventType.CREATEFACADE));
		assertEquals("1.0.006", document.getVersion());
	}

	/**
	 * The values of the next event of that type.
	 */
	private static Object[] await(EventType type) throws InterruptedException {
		// Events of other types are dropped while waiting, so a test's waits must follow the order
		// of dispatch: awaiting a later event first loses the earlier one. Twenty seconds without
		// any event fails the test with "no" and the type.
		for (;;) {
			Object[] event = events.poll(20, TimeUnit.SECONDS);
			assertNotNull(event, "no " + type);
			if (event[0] == type) {
				return (Object[]) event[1];
			}
		}
	}

	/**
	 * The first value of the next event of that type.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T value(EventType type) throws InterruptedException {
		// A wrong T fails with ClassCastException only where the caller uses the value.
		return (T) await(type)[0];
	}

	private File file(String name, String text) throws Exception {
		// Files.writeString uses UTF-8, so "alpha" is stored as 5 bytes and "beta" as 4.
		return Files.writeString(new File(folder, name).toPath(), text).toFile();
	}

	/**
	 * Imports into the root as the file display does; returns the root's items once listed, with
	 * the progress closed.
	 */
	private List<Item> importFiles(File... files) throws Exception {
		FX.run(() -> Controller.importAll(List.of(files), root));
		// REFRESH is awaited before the FILTER that carries the root's new listing; waiting in
		// that order keeps the FILTER from being skipped.
		await(EventType.REFRESH);
		List<Item> items = value(EventType.FILTER);
		closeFacades();
		return items;
	}

	private static void enter(InputFacade facade, String text) throws Exception {
		FX.run(() -> {
			facade.setInputText(text);
			// Fires the default button among the facade's buttons; orElseThrow fails the test if
			// there is none.
			facade.lookupAll(".button").stream().map(Button.class::cast).filter(Button::isDefaultButton)
					.findFirst().orElseThrow().fire();
		});
	}

	/**
	 * The facade on screen, or null.
	 */
	private static Facade facade() {
		ObservableList<Node> children = ((Pane) stage.getScene().getRoot()).getChildren();
		// The main view is the first child. Any further child is taken as a facade, the last one
		// being drawn on top.
		return children.size() > 1 ? (Facade) children.get(children.size() - 1) : null;
	}

	private static List<String> names(List<Item> items) {
		return items.stream().map(Item::getName).collect(Collectors.toList());
	}

	/**
	 * Presses the button of that label key below the node.
	 */
	private static void press(Node node, String key) throws Exception {
		// The label text comes from Messages, so the match follows the program's wording. The
		// first button below node with exactly that text is fired.
		String text = Messages.getMessages().get(MessageType.LABEL, key);
		FX.run(() -> node.lookupAll(".button").stream().map(Button.class::cast)
				.filter(button -> text.equals(button.getText())).findFirst().orElseThrow().fire());
	}
}
