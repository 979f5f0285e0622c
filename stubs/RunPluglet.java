/*
 * Launcher standing in for the modeling tool's "run pluglet on my selection": it loads the model
 * files named in the arguments into one resource set, selects the named elements in the order
 * given and runs the pluglet.
 * Arguments: the pluglet's class name, then each selected element as path#xmi:id,
 * e.g. FanInMetric examples/shop.uml#Order examples/shop.notation#OrderNode
 */
import com.ibm.xtools.modeler.ui.UMLModeler;
import com.ibm.xtools.pluglets.Pluglet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;

public class RunPluglet {

	public static void main(String[] args) throws Exception {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getPackageRegistry().put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
		resourceSet.getPackageRegistry().put(NotationPackage.eNS_URI, NotationPackage.eINSTANCE);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(
			UMLResource.FILE_EXTENSION, UMLResource.Factory.INSTANCE);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(
			Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
		List selection = new ArrayList();
		for (int i = 1; i < args.length; i++) {
			String[] pathAndId = args[i].split("#", 2);
			URI uri = URI.createFileURI(new File(pathAndId[0]).getAbsolutePath());
			selection.add(resourceSet.getEObject(uri.appendFragment(pathAndId[1]), true));
		}
		UMLModeler.getUMLUIHelper().setSelectedElements(selection);
		Pluglet pluglet = (Pluglet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		pluglet.plugletmain(new String[0]);
	}

}
