package org.objectweb.dolphin.deployment.editor;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorMatchingStrategy;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;

/**
 * In order to prevent the opening of two window with the same IEditorInput
 * we implement an IEditorMatchingStategy
 */
public class ServerEditorMatchingStategy implements IEditorMatchingStrategy {
    
    /** 
     * We check if two editor have the same IEditorInput
     */
    public boolean matches(IEditorReference editorRef, IEditorInput input) {
        try {
            // Two editors match when their inputs are equal, so opening an equal input reuses the
            // open editor. If the input cannot be restored, it counts as no match.
            return (editorRef.getEditorInput().equals(input));
        } catch (PartInitException e){
            e.printStackTrace();
            return false;
        } 
    }

}
