/*
 * Small working replacement for GMF runtime's EMFCoreUtil, which Maven Central does not serve:
 * only getReferencers, handed on to EMF's own cross-referencer.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EMFCoreUtil {

	/**
	 * Find the objects that refer to the given object through any of the given references,
	 * searched across its whole resource set (or its root container when it has none).
	 */
	public static Collection getReferencers(EObject eObject, EReference[] features) {
		Resource resource = eObject.eResource();
		Notifier scope = resource != null && resource.getResourceSet() != null
			? resource.getResourceSet() : EcoreUtil.getRootContainer(eObject);
		List featureList = Arrays.asList(features);
		Collection referencers = new ArrayList();
		for (EStructuralFeature.Setting setting : EcoreUtil.UsageCrossReferencer.find(eObject, Collections.singleton(scope))) {
			if (featureList.contains(setting.getEStructuralFeature())) {
				referencers.add(setting.getEObject());
			}
		}
		return referencers;
	}

}
