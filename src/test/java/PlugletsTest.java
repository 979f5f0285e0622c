import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs each pluglet through the launcher on the sample model, as the host would on a selection.
 */
public class PlugletsTest {

	private static String run(String... args) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			RunPluglet.main(args);
		}
		finally {
			System.setOut(console);
		}
		return buffer.toString();
	}

	@Test
	public void fanInMetricPrintsEachSelectedClass() throws Exception {
		// Product is sent a message by Order and typed a property of Customer; nothing refers to Shop.
		assertEquals("Product fan-in is: 2\nShop fan-in is: 0\n",
			run("FanInMetric", "examples/shop.uml#Product", "examples/shop.uml#Shop"));
	}

	@Test
	public void fanInCountsEachOtherClassOnceAndNeverItself() throws Exception {
		// Order has a property and a self message of its own type; Shop both sends to it and owns
		// a property typed by it; Customer owns one.
		assertEquals("Order fan-in is: 2\n", run("FanInMetric", "examples/shop.uml#Order"));
	}

	@Test
	public void fanInIgnoresParametersAndPropertiesOwnedByNoClass() throws Exception {
		// Customer types Shop's property, Order.place's parameter and the buys association's own end.
		assertEquals("Customer fan-in is: 1\n", run("FanInMetric", "examples/shop.uml#Customer"));
	}

	@Test
	public void fanInTakesDiagramNodesAndRefusesOtherSelections() throws Exception {
		assertEquals("Order fan-in is: 2\n", run("FanInMetric", "examples/shop.notation#OrderNode"));
		assertEquals("Could not calculate fan-in for selection\n",
			run("FanInMetric", "examples/shop.uml#Order-place"));
	}

	@Test
	public void modelEnumerationIndentsContentsByDepth() throws Exception {
		String[] lines = run("ModelEnumeration", "examples/shop.uml#Order").split("\n");
		assertEquals(4, lines.length);
		assertTrue(lines[0], lines[0].matches("\\S.*ClassImpl.*\\(name: Order,.*"));
		assertTrue(lines[1], lines[1].matches("\t\\S.*PropertyImpl.*\\(name: next,.*"));
		assertTrue(lines[2], lines[2].matches("\t\\S.*OperationImpl.*\\(name: place,.*"));
		assertTrue(lines[3], lines[3].matches("\t\t\\S.*ParameterImpl.*\\(name: customer,.*"));
	}

	@Test
	public void modelEnumerationTakesDiagramNodesAndRefusesOtherSelections() throws Exception {
		assertTrue(run("ModelEnumeration", "examples/shop.notation#OrderNode").matches("(?s)\\S.*\\(name: Order,.*"));
		assertEquals("Cannot perform enumeration on current selection.\n"
			+ "Please select a UML Element from the Project Explorer or\n"
			+ "select a Notation element from a diagram.\n",
			run("ModelEnumeration", "examples/shop.uml#shop"));
	}

}
