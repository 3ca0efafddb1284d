// A sample program that the tests debug; they name its line numbers.
public class Sample implements Runnable {
	/**
	 * Fixed starting values that the debugger tests read back; VariableTest expects exactly these
	 * in its dump output.
	 */
	static int total = 7;
	int count = 1;
	String label = "box";
	int[] data = { 1, 2, 3 };
	Sample next;

	int add(int n) {
		int before = count;
		count += n;
		return before;
	}

	static int divide(int a, int b) {
		return a / b;
	}

	public void run() {
		// The worker thread never ends, so it is still alive, and mostly sleeping, after main
		// exits.
		while (true)
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {}
	}

	public static void main(String[] args) throws Exception {
		// Given no Runnable, helper ends at once, so a run reports both its creation and its exit.
		new Thread("helper").start();
		new Thread(new Sample(), "worker").start();
		Sample s = new Sample();
		s.next = new Sample();
		String word = "hi";
		int[] arr = { 4, 5, 6 };
		for (int i = 0; i < 3; i++)
			s.add(i);
		try {
			divide(1, 0);
		} catch (ArithmeticException e) {
			System.out.println("caught " + e.getMessage());
		}
	}
}
