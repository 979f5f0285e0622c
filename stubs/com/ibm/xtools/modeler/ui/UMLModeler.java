/*
 * Stand-in for the modeling tool's UMLModeler, which can't be had here: it hands pluglets the
 * model's editing domain and the elements the user has selected (set by RunPluglet).
 */
package com.ibm.xtools.modeler.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class UMLModeler {

	private static final EditingDomain editingDomain = new EditingDomain();

	private static final UMLUIHelper umlUIHelper = new UMLUIHelper();

	public static EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public static UMLUIHelper getUMLUIHelper() {
		return umlUIHelper;
	}

	public static class EditingDomain {

		private final ReentrantLock lock = new ReentrantLock();

		/**
		 * Run the runnable with exclusive access to the model.
		 * @throws InterruptedException if the wait for that access is interrupted.
		 */
		public void runExclusive(Runnable runnable) throws InterruptedException {
			lock.lockInterruptibly();
			try {
				runnable.run();
			}
			finally {
				lock.unlock();
			}
		}
	}

	public static class UMLUIHelper {

		private List selectedElements = new ArrayList();

		public List getSelectedElements() {
			return selectedElements;
		}

		public void setSelectedElements(List selectedElements) {
			this.selectedElements = selectedElements;
		}
	}

}
