package com.renmetro.software.core.ui.facade.action;

/**
 * The Interface ExecuteInputFacadeAction.
 */
@FunctionalInterface
public interface ExecuteInputFacadeAction {

	/**
	 * Runs with the text an input facade was given.
	 *
	 * @param text the text
	 */
	void execute(String text);

}
