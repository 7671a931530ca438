/*
 * Replaces a ReturnStatement with a Marker, but only when iteration shows it as the last node of
 * the context.
 */
package unnamed;

final class DropRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof ReturnStatement)) return null;

		for (InsnIterator i = context.iterator(); i.hasNext();)
			if (i.next() == node && !i.hasNext()) {
				applications++;
                Marker start = new Marker(node);
                context.remove(node);
                return context.add(start);
			}
		return null;
	}
}
