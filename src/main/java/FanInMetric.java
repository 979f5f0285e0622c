import com.ibm.xtools.modeler.ui.UMLModeler;
import com.ibm.xtools.pluglets.Pluglet;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gmf.runtime.emf.core.util.EMFCoreUtil;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.uml2.uml.ConnectableElement;
import org.eclipse.uml2.uml.Feature;
import org.eclipse.uml2.uml.Lifeline;
import org.eclipse.uml2.uml.Message;
import org.eclipse.uml2.uml.MessageEnd;
import org.eclipse.uml2.uml.OccurrenceSpecification;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.TypedElement;
import org.eclipse.uml2.uml.UMLPackage;

/**
 * A pluglet used to calculate the fan-in metric for a class.
 * 
 * We use a definition of fan-in that counts the number of other classes
 * that send messages to an operation or attribute of the class being measured,
 * or that own a property typed by it.
 */
public class FanInMetric extends Pluglet {

	/*
	 * @see com.ibm.xtools.pluglets.Pluglet#plugletmain(java.lang.String[])
	 */
	public void plugletmain(String[] args) {
		try {
			// Read the selection and the model with exclusive access to the editing domain
			UMLModeler.getEditingDomain().runExclusive(
				new Runnable() {
					public void run() {
						boolean logged = false;			
						List elements = UMLModeler.getUMLUIHelper().getSelectedElements();
						Iterator iter = elements.iterator();
						while (iter.hasNext()) {
							Object object = iter.next();
							// Diagram views are swapped for their model element, so a class picked
							// on a diagram counts the same as one picked in the explorer.
							if (object instanceof View) {
								object = ((View) object).getElement();
							}
							if (object instanceof org.eclipse.uml2.uml.Class) {
								org.eclipse.uml2.uml.Class clazz = (org.eclipse.uml2.uml.Class) object;
								int fanIn = calcFanIn(clazz);
								// The count is turned into a String first so MessageFormat does
								// not apply number grouping, e.g. 1234 rather than "1,234".
								String message = MessageFormat.format("{0} fan-in is: {1}", 
										new Object[] {clazz.getName(), String.valueOf(fanIn)});
								logged = true;
								out.println(message);																
							}				
						}
						// Printed only when no selected item resolved to a class.
						if (!logged) {
							out.println("Could not calculate fan-in for selection");
						}
					}
				}
			);
		}
		catch (InterruptedException e) {
			// runExclusive throws this if the wait for the editing domain is interrupted.
			out.println("The operation was interrupted");
		}		
				
	}
	
	/**
	 * Count the other classes that refer to an operation or attribute belonging to the given model element.
	 *  
	 * @param me {@link org.eclipse.uml2.uml.Class}
	 * @return the number of other classes that refer to the given class.
	 */
	private int calcFanIn(org.eclipse.uml2.uml.Class me) {
		// A HashSet keeps each referencing class once, so a class that both sends several messages
		// to this one and owns a property typed by it still adds just 1 to the fan-in.
		HashSet referencingClasses = new HashSet();
		getRefencingClassesByOperation(me, referencingClasses);
		getRefencingClassesByProperty(me, referencingClasses);		
		// The reference by property call can add the current class to the set
		// but we just want classes that refer to the current class
		referencingClasses.remove(me);
		// The self-message case is also covered by the removal above, because a lifeline typed by
		// this class can send a message to one of its own operations.
		return referencingClasses.size();
	}
	
	/**
	 * Find the classes that send messages whose signature is a feature of the given model element.
	 * 
	 * @param me The {@link org.eclipse.uml2.uml.Class} that we want to find where it is referenced from
	 * @param referencingClasses The current set of referencing classes that we will add to.
	 */
	private void getRefencingClassesByOperation(org.eclipse.uml2.uml.Class me, HashSet referencingClasses) {
		
		EList features = me.getFeatures();
		Iterator iter = features.iterator();
		while (iter.hasNext()) {
			Feature feature = (Feature) iter.next();
			EReference[] eReferences = new EReference[] {
				UMLPackage.eINSTANCE.getMessage_Signature()								
			};
			
			// Only Message.signature references are searched, so messages that reach the feature
			// by another route are not counted.
			Collection messages = EMFCoreUtil.getReferencers(feature, eReferences);
			Iterator iterRef = messages.iterator();
			while (iterRef.hasNext()) {
				Object object = iterRef.next();
				// The referencers are filtered again to Message before the cast, since only
				// messages have a send event here.
				if (object instanceof Message) {
					Message message = (Message) object;				
					MessageEnd sendMessageEnd = message.getSendEvent();
					// The class counted is the sender's, not the receiver's, so the fan-in
					// reflects who calls into this class.
					addOtherClassAtMessageEnd(sendMessageEnd, referencingClasses);			
				}
			} 
		}
	}
	

	/**
	 * Look at the event that is the source of this dynamic message and, if it
	 * covers a single lifeline representing a property typed by a class,
	 * add that class to the set.
	 * 
	 * @param messageEnd The send end of a message.
	 * @param set The set of classes to add to.
	 */
	private void addOtherClassAtMessageEnd(MessageEnd messageEnd, HashSet set) {
		if (messageEnd instanceof OccurrenceSpecification) {
			OccurrenceSpecification eventOccurence = (OccurrenceSpecification) messageEnd;
			EList lifelines = eventOccurence.getCovereds();
			if (lifelines.size() == 1) {
				// We can only really handle the simple case where each event is associated
				// with 1 lifeline.
				Lifeline lifeline = (Lifeline) lifelines.get(0);
				// Lifelines that represent something other than a property are skipped, as are
				// properties whose type is not a Class.
				ConnectableElement connectableElement = lifeline.getRepresents();
				if (connectableElement instanceof Property) {
					Property property = (Property) connectableElement;
					Type type = property.getType();
					if (type instanceof org.eclipse.uml2.uml.Class) {
						set.add(type);
					}
				}
			}
		}
	}
	
	/**
	 * Find the classes that own a property typed by the given model element.
	 * 
	 * @param me The {@link org.eclipse.uml2.uml.Class} that we want to find where it is referenced from
	 * @param referencingClasses The current set of referencing classes that we will add to.
	 */	
	private void getRefencingClassesByProperty(org.eclipse.uml2.uml.Class me, HashSet referencingClasses) {
		EReference[] eReferences = new EReference[] {
			UMLPackage.eINSTANCE.getTypedElement_Type()								
		};
		Collection typedElements = EMFCoreUtil.getReferencers(me, eReferences);
		Iterator iter = typedElements.iterator();
		while (iter.hasNext()) {
			// The cast holds because TypedElement.type is the only reference searched.
			TypedElement typedElement = (TypedElement) iter.next(); 
			// Typed elements that are not properties, such as parameters, add nothing.
			if (typedElement instanceof Property) {
				Property property = (Property) typedElement;
				org.eclipse.uml2.uml.Class ownerClass = property.getClass_();
				// The owner can be null if the property is not owned by a class. 
				if (ownerClass != null) {
					referencingClasses.add(ownerClass);
				}
			}
		}
	}

}
