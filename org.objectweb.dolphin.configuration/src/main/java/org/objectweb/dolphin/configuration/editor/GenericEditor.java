/*
 * Shows a multi-page form editor for one tree element taken from an `EditorInputElement`, with one
 * page per property-editor id found on that element. Pages come from up to three sources, in this
 * order: the archive property editor (deployable elements only), the `DConfigBean`, and the
 * `DDBean`, the last two only when they implement `DolphinPropertyEditor`. Each page marks itself
 * dirty when its property editor reports a change and fires `PROP_DIRTY`. `addPages` relays that
 * to `editorDirtyStateChanged`, which enables or disables the Save action on the action bar
 * contributor. Saving applies every form page's edits, then saves the owning deployable element.
 * `init` runs before the workbench calls `addPages`.
 */
package org.objectweb.dolphin.configuration.editor;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DConfigBean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.objectweb.dolphin.configuration.ConfigurationPlugin;
import org.objectweb.dolphin.configuration.views.ApplicationExplorerView;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.model.browser.BeanElement;
import org.objectweb.dolphin.resources.model.browser.DeployableElement;
import org.objectweb.dolphin.shared.DolphinPropertyEditor;
import org.objectweb.dolphin.shared.DolphinPropertyListener;

public class GenericEditor extends FormEditor {

    public static final String ID_EDITOR = "org.objectweb.dolphin.configuration.editor.GenericEditor";

    /**
     * The title image created in init, disposed with the editor
     */
    private Image titleImage;


    /**
     * One page for one property-editor id; the page's dirty flag is driven by that editor's change
     * callbacks and cleared on save.
     */
    protected static class EditorPage extends FormPage {
        final GenericEditor genericEditor;

        private DolphinPropertyEditor propEd;

        /**
         * Set by the property listener and reset only in `doSave`, so a reverted edit still leaves
         * the page dirty.
         */
        boolean isDirty;

        private String id;

        public EditorPage(GenericEditor editor, FormEditor formEditor, 
                DolphinPropertyEditor dolphinPropertyEditor, String id) {
            // The id is both the page id and the key for the page title looked up from the
            // property editor.
            super(formEditor, id, dolphinPropertyEditor
                .getPropertyEditorName(id));
            this.genericEditor = editor;
            this.isDirty = false;
            this.id = id;
            propEd = dolphinPropertyEditor;
            // Any change reported for this id marks the page dirty and fires `PROP_DIRTY`; the
            // listener added in `addPages` forwards that to the whole editor.
            propEd.addPropertyChangeListener(id, new DolphinPropertyListener() {
                public void propertyChange(Object source) {
                    isDirty = true;
                    firePropertyChange(IEditorPart.PROP_DIRTY);
                }
            });
        }


        protected void createFormContent(IManagedForm managedForm) {
            ScrolledForm form = managedForm.getForm();
            // `FillLayout` lets the single control created for this id fill the whole form body.
            form.getBody().setLayout(new FillLayout());
            propEd.getPropertyEditor(form.getBody(), id);
        }


        public boolean isDirty() {
            return isDirty;
        }


        /**
         * The base save runs first, then `applyChange` pushes the edits into the property editor's
         * model. Pages built from the same source share one editor, so `applyChange` runs once per
         * such page.
         */
        public void doSave(IProgressMonitor monitor) {
            super.doSave(monitor);
            propEd.applyChange();
            isDirty = false;
        }
    }



    protected FormToolkit createToolkit(Display display) {
        return new FormToolkit(ConfigurationPlugin.getDefault().getFormColors(display));
    }


    /**
     * Example: a deployable element whose archive editor exposes two ids and whose `DConfigBean`
     * exposes one id gets three pages, the two archive pages first. A source that is null, or does
     * not implement `DolphinPropertyEditor`, adds no pages, since `instanceof` is false for null.
     */
    protected void addPages() {

        try {
            // Assumes the input wraps a `BeanElement`; any other input ends in a
            // `ClassCastException` here.
            EditorInputElement editorInput = (EditorInputElement) getEditorInput();
            BeanElement elem = (BeanElement) editorInput.getTreeElement();
            if (elem instanceof DeployableElement) {
                DeployableElement deplElem = (DeployableElement) elem;
                DolphinPropertyEditor propertyEditor = deplElem.getArchivePropertyEditor();

                if (propertyEditor != null) {
                    String[] ids = propertyEditor.getAllPropertyEditorId();

                    for (int i = 0; i < ids.length; i++) {
                        EditorPage page = new EditorPage(this, this, propertyEditor, ids[i]);
                        addPage(page);
                        // Without this relay the editor's dirty state and the Save menu would not
                        // follow edits made on the page.
                        page.addPropertyListener(new IPropertyListener() {
                            public void propertyChanged(Object source, int propId) {
                                if (propId == IEditorPart.PROP_DIRTY) {
                                    editorDirtyStateChanged();
                                }
                            }
                        });
                    }
                }
            }

            DConfigBean dcbean = elem.getDConfigBean();

            if (dcbean instanceof DolphinPropertyEditor) {
                DolphinPropertyEditor propertyEditor = (DolphinPropertyEditor) dcbean;

                String[] ids = propertyEditor.getAllPropertyEditorId();

                for (int i = 0; i < ids.length; i++) {
                    EditorPage page = new EditorPage(this, this, propertyEditor, ids[i]);
                    addPage(page);
                    page.addPropertyListener(new IPropertyListener() {
                        public void propertyChanged(Object source, int propId) {
                            if (propId == IEditorPart.PROP_DIRTY) {
                                editorDirtyStateChanged();
                            }
                        }
                    });
                }

            }

            DDBean ddbean = elem.getDDBean();

            if (ddbean instanceof DolphinPropertyEditor) {
                DolphinPropertyEditor propertyEditor = (DolphinPropertyEditor) ddbean;

                String[] ids = propertyEditor.getAllPropertyEditorId();

                for (int i = 0; i < ids.length; i++) {
                    EditorPage page = new EditorPage(this, this, propertyEditor, ids[i]);
                    addPage(page);
                    page.addPropertyListener(new IPropertyListener() {
                        public void propertyChanged(Object source, int propId) {
                            if (propId == IEditorPart.PROP_DIRTY) {
                                editorDirtyStateChanged();
                            }
                        }
                    });
                }
            }
        } catch (PartInitException e) {
            e.printStackTrace();
            DolphinResourcesManagment.showMessage("The pages of the editor could not be opened: " + e.getMessage());
        }

    }


    /**
     * `pages` is `FormEditor`'s page list; saving each form page clears its dirty flag before the
     * deployable element itself is saved.
     */
    public void doSave(IProgressMonitor monitor) {
        if (this.pages != null) {
            for (int i = 0; i < this.pages.size(); i++) {
                Object page = this.pages.get(i);

                // The list can also hold plain editor parts, which are skipped here.
                if (page instanceof IFormPage) {
                    IFormPage fpage = (IFormPage) page;
                    fpage.doSave(monitor);
                }
            }
        }

        System.out.println("Editor.doSave");

        EditorInputElement editorInput = (EditorInputElement) getEditorInput();
        BeanElement elem = (BeanElement) editorInput.getTreeElement();
        DeployableElement deplElem;

        // Saving a deployable element directly also refreshes the explorer tree; for a nested
        // bean, the deployable element that owns it is saved instead.
        if (elem instanceof DeployableElement) {
            deplElem = (DeployableElement) elem;
            ApplicationExplorerView.refreshTree();
        } else {
            deplElem = elem.getDeployableElement();
        }

        deplElem.save();
        // Every page flag is now cleared, so the recomputed dirty state is false and the Save
        // action gets disabled.
        editorDirtyStateChanged();
    }


    public void doSaveAs() {
    }


    /**
     * Save As is refused, which is why `doSaveAs` is empty.
     */
    public boolean isSaveAsAllowed() {
        return false;
    }


    /**
     * Title data is set first, and `super.init` runs last to bind site and input.
     */
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        this.setPartName(input.getName());
        EditorInputElement editorInputElem = (EditorInputElement) input;
        DeployableElement deplElem = ((BeanElement) editorInputElem.getTreeElement())
        .getDeployableElement();
        ModuleType type = deplElem.getDeploymentConfiguration().getDeployableObject().getType();
        // The icon path comes from the module type's text in lower case, e.g. a type whose text is
        // "war" gives /images/icons/war.png.
        String imageType = type.toString().toLowerCase();
        // This editor owns the created image and releases it in `dispose`.
        titleImage = DolphinResourcesManagment.getImageDescriptor(
                new StringBuffer("/images/icons/").append(imageType).append(".png").toString())
                .createImage();
        this.setTitleImage(titleImage);
        this.setTitleToolTip(input.getName());
        super.init(site, input);
    }


    /**
     * Disposes the title image created in init.
     */
    public void dispose() {
        // The image is null when `init` failed before creating it.
        if (titleImage != null)
            titleImage.dispose();
        super.dispose();
    }


    /**
     * After the base notification, the Save action follows `isDirty`; this happens only when the
     * site's contributor is a `GenericEditorActionBarContributor`.
     */
    public void editorDirtyStateChanged() {
        super.editorDirtyStateChanged();
        if (getEditorSite().getActionBarContributor() instanceof GenericEditorActionBarContributor) {
            GenericEditorActionBarContributor actionBarContributor = (GenericEditorActionBarContributor) getEditorSite()
            .getActionBarContributor();
            actionBarContributor.setEnabledSaveMenu(isDirty());
        }
    }

}
