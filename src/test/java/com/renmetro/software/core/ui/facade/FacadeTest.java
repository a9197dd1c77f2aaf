/*
 * Drives the password, repository-creation and software-update facades on the JavaFX thread and
 * checks the events they dispatch. A listener registered once records each event as its type and
 * values in a shared list. Each test starts with that list emptied. press finds a button by its
 * localized label and fires it, and last returns the values of the latest event of a type.
 * Construction and presses go through FX.call or FX.run, which wait for the FX thread, so the
 * assertions see the finished work.
 */
package com.renmetro.software.core.ui.facade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmetro.core.xml.PADXMLDocument;
import com.renmetro.software.FX;
import com.renmetro.software.core.crypto.EncryptionMethod;
import com.renmetro.software.core.crypto.EncryptionMethods;
import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.ui.facade.impl.repository.RepositoryConfirmPasswordFacade;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FacadeTest {

	/**
	 * A thread-safe list, because events are added while the FX thread runs the code and are read
	 * afterwards on the test thread.
	 */
	private static final List<Object[]> events = new CopyOnWriteArrayList<>();

	@TempDir
	File folder;

	@BeforeAll
	static void listen() {
		FX.start();
		// The list is static and the listener is added once for the class, so every test instance
		// shares both.
		EventDispatcher.getInstance().add((type, values) -> events.add(new Object[] { type, values }));
	}

	@BeforeEach
	void clear() {
		events.clear();
	}

	/** Presses the facade's button of that label key. */
	private static void press(Node facade, String key) {
		String text = Messages.getMessages().get(MessageType.LABEL, key);
		// Matches on the localized text, not the key; orElseThrow fails the test with
		// NoSuchElementException when no button has that text.
		facade.lookupAll(".button").stream().map(Button.class::cast).filter(b -> text.equals(b.getText())).findFirst().orElseThrow().fire();
	}

	/** The values of the last event of that type. */
	private static Object[] last(EventType type) {
		// found is overwritten on every match, so the latest event of the type wins, and null
		// means none was sent.
		Object[] found = null;
		for (Object[] event : events) {
			if (event[0] == type) {
				found = (Object[]) event[1];
			}
		}
		return found;
	}

	@Test
	void shortPasswordErrorLeadsBack() throws Exception {
		List<String> done = new CopyOnWriteArrayList<>();
		ValidatePasswordFacade facade = FX.call(ValidatePasswordFacade::new);
		FX.run(() -> {
			facade.setAction(done::add);
			// "short" is expected to be refused: the action stays unused and an error facade is
			// created instead.
			facade.setInputText("short");
			press(facade, "OK");
		});
		assertTrue(done.isEmpty());
		ErrorFacade error = assertInstanceOf(ErrorFacade.class, last(EventType.CREATEFACADE)[0]);
		events.clear();
		// Pressing OK on the error must first remove it and then create the same password facade
		// again, so the user returns to the form with its input.
		FX.run(() -> press(error, "OK"));
		assertEquals(EventType.REMOVEFACADE, events.get(0)[0]);
		assertSame(facade, last(EventType.CREATEFACADE)[0]);
		FX.run(() -> {
			facade.setInputText("long enough");
			press(facade, "OK");
		});
		assertEquals(List.of("long enough"), done);
	}

	@Test
	void confirmPasswordMustMatch() throws Exception {
		List<String> done = new CopyOnWriteArrayList<>();
		// The facade is given the expected password; a differing input must raise an error facade
		// and must not call the action.
		ConfirmPasswordFacade facade = FX.call(() -> new ConfirmPasswordFacade("password1"));
		FX.run(() -> {
			facade.setAction(done::add);
			facade.setInputText("password2");
			press(facade, "FINISH");
		});
		assertTrue(done.isEmpty());
		assertInstanceOf(ErrorFacade.class, last(EventType.CREATEFACADE)[0]);
		FX.run(() -> {
			facade.setInputText("password1");
			press(facade, "FINISH");
		});
		assertEquals(List.of("password1"), done);
	}

	@Test
	void repositoryConfirmCreates() throws Exception {
		// The method is picked by list index only to have one; the test checks that the same
		// instance reaches the CREATE event.
		EncryptionMethod method = EncryptionMethods.getInstance().list().get(1);
		FX.run(() -> {
			RepositoryConfirmPasswordFacade facade = new RepositoryConfirmPasswordFacade("vault", folder.getPath(), method, "password1");
			facade.setInputText("password1");
			press(facade, "FINISH");
		});
		// CREATE carries the repository file (the name inside the folder), the password and the
		// encryption method, in that order.
		Object[] values = last(EventType.CREATE);
		assertEquals(new File(folder, "vault"), values[0]);
		assertEquals("password1", values[1]);
		assertSame(method, values[2]);
	}

	private PADXMLDocument pad(String version) throws Exception {
		// A null version yields no document at all, which the update facade must report as no
		// update available.
		if (version == null) {
			return null;
		}
		File file = new File(folder, "pad.xml");
		// A minimal document holding only the program information fields the update facade is
		// given.
		Files.writeString(file.toPath(), "<XML_DIZ_INFO><Program_Info><Program_Version>" + version
			+ "</Program_Version><Program_Release_Month>5</Program_Release_Month><Program_Release_Day>2</Program_Release_Day>"
			+ "<Program_Release_Year>2024</Program_Release_Year><Program_Change_Info>Fixes</Program_Change_Info></Program_Info></XML_DIZ_INFO>");
		return new PADXMLDocument(file.toURI().toURL());
	}

	private String title(String version) throws Exception {
		PADXMLDocument pad = pad(version);
		// The title is read from the text node carrying the facade's title style class.
		return FX.call(() -> ((Text) new SoftwareUpdateFacade(pad).lookup(".text-facade-title")).getText());
	}

	@Test
	void softwareUpdateComparesVersions() throws Exception {
		// The PAD version "1.0.007" must count as a new version, and "1.0.006" as up to date.
		assertEquals(Messages.getMessages().get(MessageType.LABEL, "NEW_VERSION_AVAILABLE"), title("1.0.007"));
		assertEquals(Messages.getMessages().get(MessageType.LABEL, "DIGIVAULT_UP_TO_DATE"), title("1.0.006"));
		assertEquals(Messages.getMessages().get(MessageType.LABEL, "UPDATE_NOT_AVAILABLE"), title(null));
	}

	@Test
	void softwareUpdateKeepsItsFormSize() throws Exception {
		PADXMLDocument pad = pad("1.0.007");
		Bounds form = FX.call(() -> {
			SoftwareUpdateFacade facade = new SoftwareUpdateFacade(pad);
			Stage stage = new Stage();
			stage.setScene(new Scene(facade, 1000, 700));
			stage.show();
			// Each layout pass widened the message, and so the body, for as long as it ran.
			for (int pass = 0; pass < 5; pass++) {
				facade.layout();
			}
			stage.close();
			// The bounds are read after the stage closes, inside the same FX call, so the test
			// thread gets them only after the layout is done.
			return facade.lookup(".pane-facade-form").getLayoutBounds();
		});
		assertEquals(620, form.getWidth());
		assertEquals(400, form.getHeight());
	}

}
