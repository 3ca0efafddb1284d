// A sample program that the tests debug: it prints its arguments and the property k, and ends.
public class Hello {
	public static void main(String[] args) {
		System.out.println("args=" + java.util.Arrays.asList(args) + " k=" + System.getProperty("k"));
	}
}
