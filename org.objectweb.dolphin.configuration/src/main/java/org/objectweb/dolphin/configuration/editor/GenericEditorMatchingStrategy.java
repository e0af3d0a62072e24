/*
 * Lets the workbench reuse an open editor whose input equals the requested one, so opening the
 * same element again focuses that editor. When the open editor's input cannot be restored, the
 * answer is false.
 */
package org.objectweb.dolphin.configuration.editor;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorMatchingStrategy;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;


public class GenericEditorMatchingStrategy implements IEditorMatchingStrategy {


    public boolean matches(IEditorReference editorRef, IEditorInput input) {
        try {
            return (editorRef.getEditorInput()).equals(input);
        } catch (PartInitException e) {
            e.printStackTrace();
        }
        return false;
    }
}
