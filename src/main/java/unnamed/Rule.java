/*
 * Abstract graph rewrite rule; applications counts how often a subclass fired.
 */
package unnamed;

abstract class Rule
{
	int applications;
	abstract GraphNode apply(GraphNode node, CodeContext context);	
}
