/*
 * Declares an empty public class with no fields or methods.
 */
package talriria;

public class UpDate{
}
