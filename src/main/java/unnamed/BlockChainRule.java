/*
 * Merges the run of adjacent Statement nodes around the given node into one BlockStatement. Each
 * block's inner statements are copied in order, and the original blocks are removed.
 */
package unnamed;

final class BlockChainRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		Statement startBlock = null;
		Statement endBlock = null;
		int count = 0;
		for (GraphNode n = node; n instanceof Statement; n = context
			.previous(startBlock))
			count += (startBlock = (Statement) n).getCount();

		if (startBlock == null)
			return null;

		for (GraphNode n = node; n instanceof Statement; n = context
			.next(endBlock))
			count += (endBlock = (Statement) n).getCount();
		// A lone statement has nothing to merge with.
		if (endBlock == startBlock)
			return null;

		applications++;
		// Both walks count the node itself, so its count is taken off once. For example, counts 2,
		// 1, 3 around a middle node give 3 + 4 - 1 = 6 slots.
		Statement[] children = new Statement[count - ((Statement) node)
		  .getCount()];
		GraphNode n = startBlock;
		for (int i = 0; i < children.length;) {
			Statement block;
			int j = 0;
			for (int k = (block = (Statement) n).getCount(); j < k; j++)
				children[i + j] = block.getStatement(j);
			i += block.getCount();
			context.remove(n);
			n = context.next(n);
		}
		return context.add(new BlockStatement(children));
	}
}
