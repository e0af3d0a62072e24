package org.objectweb.dolphin.rcp;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.objectweb.dolphin.actions.ChangeWorkspaceAction;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of
 * the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class DolphinActionBarAdvisor extends ActionBarAdvisor {

	// Actions - important to allocate these only in makeActions, and then use
	// them
	// in the fill methods. This ensures that the actions aren't recreated
	// when fillActionBars is called with FILL_PROXY.
	private IWorkbenchAction exitAction;

	private ChangeWorkspaceAction changeWorkspaceAction;

	private IContributionItem perspectiveList;

	private IContributionItem viewList;

	private IWorkbenchAction preferenceAction;

	private IWorkbenchAction helpAction;

	private IWorkbenchAction aboutAction;

	public DolphinActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * Every action is created once per window, and the fill methods only reuse these fields.
	 * Registered actions get key bindings and are disposed with the window. The two shortlists are
	 * contribution items, not actions, so they are not registered.
	 */
	protected void makeActions(final IWorkbenchWindow window) {

		// File menu
		exitAction = ActionFactory.QUIT.create(window);
		register(exitAction);
		changeWorkspaceAction = new ChangeWorkspaceAction(window);
		register(changeWorkspaceAction);

		// Perspective and view menu
		perspectiveList = ContributionItemFactory.PERSPECTIVES_SHORTLIST.create(window);
		viewList = ContributionItemFactory.VIEWS_SHORTLIST.create(window);

		// Preferences action
		preferenceAction = ActionFactory.PREFERENCES.create(window);
		register(preferenceAction);
		
		// Help menu
		helpAction = ActionFactory.HELP_CONTENTS.create(window);
		register(helpAction);
		aboutAction = ActionFactory.ABOUT.create(window);
		register(aboutAction);
	}

	/**
	 * Top-level menus appear in call order: File, Window, Help.
	 */
	protected void fillMenuBar(IMenuManager menubar) {

		// File menu
		createFileMenu(menubar);
		
		// Window menu
		createWindowMenu(menubar);
		
		// Help menu
		createHelpMenu(menubar);
		
	}

	private void createFileMenu(IMenuManager menubar) {
		MenuManager fileMenu = new MenuManager(Messages.getString("FileMenu"), IWorkbenchActionConstants.M_FILE);
		menubar.add(fileMenu);
		// Add the group markers of the File menu, and one indicating where action set menus will
		// appear.
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.FILE_START));
		menubar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		// Switch Workspace, then Preferences, sit above Exit in the File menu.
		fileMenu.add(changeWorkspaceAction);
		fileMenu.add(preferenceAction);
		fileMenu.add(exitAction);
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.FILE_END));
	}
	
	private void createWindowMenu(IMenuManager menubar) {
		MenuManager menuWindow = new MenuManager(Messages.getString("WindowMenu"), IWorkbenchActionConstants.M_WINDOW);

		// The "openPerspective" id lets contributions find this submenu by path.
		MenuManager perspectiveMenu = new MenuManager(Messages.getString("WindowMenu_OpenPerspective"), "openPerspective");
		perspectiveMenu.add(perspectiveList);
		menuWindow.add(perspectiveMenu);

		// With no id, this submenu cannot be targeted by path.
		MenuManager viewMenu = new MenuManager(Messages.getString("WindowMenu_ShowView"));
		viewMenu.add(viewList);
		menuWindow.add(viewMenu);

		menubar.add(menuWindow);
	}
	

	private void createHelpMenu(IMenuManager menubar) {
		MenuManager menuHelp = new MenuManager(Messages.getString("HelpMenu"), IWorkbenchActionConstants.M_HELP);
		menuHelp.add(helpAction);
		// Help Contents sits above the markers, so contributed help items land between it and the
		// separator before About.
		menuHelp.add(new GroupMarker(IWorkbenchActionConstants.HELP_START));
		menuHelp.add(new GroupMarker(IWorkbenchActionConstants.HELP_END));
		menuHelp.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menuHelp.add(new Separator());
		menuHelp.add(aboutAction);
		
		menubar.add(menuHelp);
	}

	protected void fillCoolBar(ICoolBarManager coolbar) {
		// Help and About are the same action instances used in the Help menu. The toolbar is added
		// under the id "main".
		IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		coolbar.add(new ToolBarContributionItem(toolbar, "main"));
		toolbar.add(helpAction);
		toolbar.add(aboutAction);
	}
}
