package org.objectweb.dolphin.resources.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.widgets.Composite;
import org.objectweb.dolphin.resources.model.browser.DeployableElement;
import org.objectweb.dolphin.shared.DolphinPropertyEditor;
import org.objectweb.dolphin.shared.DolphinPropertyListener;

/**
 * This class implements <code>DolphinPropertyEditor</code> interface.
 * It creates a <code>ArchiveComposite</code> to a given <code>DeployableElement</code> 
 * and forwards the changes of the composite to the registered listeners.
 *
 */
public class ArchivePropertyEditor implements DolphinPropertyEditor
{
	
	/**
	 * Listener lists keyed by editor id. TreeMap makes ids fire in sorted order.
	 */
	private Map listeners = new TreeMap();
	// The composite that this class deals with
	private ArchiveComposite archive;
	// The element, on which this composite bases to get data,
	// especially when creating constructor of ArchiveComposite
	private DeployableElement elem;
	
	public ArchivePropertyEditor(DeployableElement elem)
	{
		this.elem = elem;
	}
	
	public String[] getAllPropertyEditorId() {
		return new String[] {"Archive"};
	}
    /**
     * Creates a ArchiveComposite
     */ 
	public Composite getPropertyEditor(Composite parent, String id) {
		// Only "Archive" is served, and other ids get null. Each call replaces the stored
		// composite, so applyChange reads the latest one.
		if(id.equals("Archive")) {
			archive =  new ArchiveComposite(parent,elem);
			archive.addPropertyChangeListener(new DolphinPropertyListener() {
					public void propertyChange(Object source)
					{
						firePropertyChange();
					}	
				});		
     	return archive;
      }
     return null;		
   }
	     
   /**
    * An id may hold several listeners; the id need not be one returned by getAllPropertyEditorId.
    */
   public void addPropertyChangeListener(String id, DolphinPropertyListener propertyChangeListener){
		if(!listeners.containsKey(id)){
			listeners.put(id,new ArrayList());
		}
		List list = (List)listeners.get(id);
		list.add(propertyChangeListener);
	} 
	   
   /**
    * getPropertyEditor("Archive") must have been called first, otherwise archive is null.
    */
   public void addArchiveChangeListener(DolphinPropertyListener propertyChangeListener) {
			archive.addPropertyChangeListener(propertyChangeListener);
	}
	
	/**
	 * Saves the values of the composite into the <code>DeployableElement</code>
	 */
   public void applyChange() {
	    // Needs the composite from getPropertyEditor; values are read from it at call time.
	    elem.setName(archive.getTextName() );
	    elem.setDescription(archive.getTextDescr());
	    elem.setServerType(archive.getComboServer());
	}

	/**
	 * Returns the part of the id after its last dot
	 */
	public String getPropertyEditorName(String id) {
		// "a.b.Archive" gives "Archive". Without a dot, lastIndexOf returns -1 and the whole id is
		// returned.
		return id.substring(id.lastIndexOf('.')+1);
	}

	/**
	 * This method only calls the <code>applyChange()</code> to fulfill functions
	 */
	public void applyChange(String id) {
		// The id is ignored; every call saves the same fields.
		applyChange();
	}
	
	// Notifies the listeners of every id; triggered by changes in the ArchiveComposite.
	protected void firePropertyChange(){
		// Any composite change reaches the listeners of every id, with this editor as the source.
		Iterator it = listeners.keySet().iterator();
		while(it.hasNext()){
			String id = (String)it.next();
			firePropertyChange(id);
		}
	}
	/** Notifies the listeners registered for the given id
	 * @param id
	 */
	protected void firePropertyChange(String id){
		List list = (List)listeners.get(id);
		if(list==null){
			return;
		}
		Iterator it = list.iterator();
		DolphinPropertyListener listener;
		while(it.hasNext()){
			listener = (DolphinPropertyListener)it.next();
			listener.propertyChange(this);
		}
	}
}
