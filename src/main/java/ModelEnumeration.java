import com.ibm.xtools.modeler.ui.UMLModeler;
import com.ibm.xtools.pluglets.Pluglet;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.View;

/**
 * A pluglet that recursively goes through each selected class and the 
 * elements it contains, and prints out each element to the Pluglet console. 
 * If a selected element is notation from a diagram then its underlying 
 * model element is used. 
 */
public class ModelEnumeration extends Pluglet {

	/*
	 * @see com.ibm.xtools.pluglets.Pluglet#plugletmain(java.lang.String[])
	 */
	public void plugletmain(String[] args) {	
		// Read the selection and the model with exclusive access to the editing domain
		try {
			UMLModeler.getEditingDomain().runExclusive(
				new Runnable() {
					public void run() {	
						boolean logged = false;
						List elements = UMLModeler.getUMLUIHelper().getSelectedElements();
						Iterator iter = elements.iterator();
						while (iter.hasNext()) {
							Object object = iter.next();
							// A diagram view is replaced by its model element, so either kind of
							// selection works.
							if (object instanceof View) {
								object = ((View) object).getElement();
							}
							if (object instanceof org.eclipse.uml2.uml.Class) {
								org.eclipse.uml2.uml.Class me = (org.eclipse.uml2.uml.Class) object;
								// The empty indent puts each selected class at the left margin.
								logObject(me, "");
								logged = true;
							}
						}
						if (!logged) {
							out.println("Cannot perform enumeration on current selection.");
							out.println("Please select a UML Element from the Project Explorer or");
							out.println("select a Notation element from a diagram.");							
						}
					}
				}							
			);
		}
		catch (InterruptedException e) {
			out.println("The operation was interrupted");			
		}	
	}
	
	/**
	 * Log the content of an object to the Pluglet console. Then if this is 
	 * an EObject also go through all its children and do the same. 
	 * @param object Any object interested in finding out the details of.
	 * @param indent A indent that is added to the start of each output line, tabs produce an indent guide effect.
	 */
	private void logObject(Object object, String indent) {
		if (object != null) {
			out.println(indent + object.toString());
		}
		else {
			out.println(indent + "<null>");
		}
		// Null and non-EObject values are printed but not descended into.
		if (object instanceof EObject) {
			EObject eObject = (EObject) object;
			// Only containment children are followed, never cross references, so each element
			// prints once under its container.
			EList contents = eObject.eContents();
			Iterator iter = contents.iterator();
			while (iter.hasNext()) {
				// Each level adds one tab, so a grandchild of the selected class is printed after
				// two tabs.
				logObject(iter.next(), indent + "\t");
			}
		}		
	}

}
