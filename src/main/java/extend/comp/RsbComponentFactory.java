package extend.comp;

/**
 * The console's component factory, handed to ComponentsFactory at start.
 */
public class RsbComponentFactory extends GenerateComponent {
}
