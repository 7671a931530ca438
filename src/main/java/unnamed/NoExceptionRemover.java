package unnamed;

/**
 * Builds a try/finally region from a handler entry of class <noException> whose handler is at this
 * node.
 */
final class NoExceptionRemover extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {
		
		// Applies only to a node nothing else reaches.
		if (x.getDepth() > 0) return null;
		
		GraphNode start = x;
		int index = x.getEnd();
		
		// When the start is a PopOp, the statement follows it and must be followed by an
		// EndFinalize.
		if (x instanceof PopOp) {
			x = context.getNext(x);
		}
		
		if (!(x instanceof Statement)) return null;
		Statement nextSt = (Statement) x;
		GraphNode next = x;
		
		if (start instanceof PopOp) {
			next = context.getNext(x);
			if (!(next instanceof EndFinalize)) return null;
		}
		
		ExceptionEntry[] entries = context.getExceptionHandlers();
		int foundEntry = -1;
		
		// Only the first matching entry is taken.
		for (int a=0; (foundEntry < 0) && (a < entries.length); a++) {
			if (entries[a].handlerPc == index) {
				if (entries[a].getClassName().equals("<noException>")) {
					foundEntry = a;
				}
			}
		}
		
		if (foundEntry < 0) return null;
		
		ExceptionEntry e = entries[foundEntry];
		// the catches of the same try are made first (TryRule); a catch
		// whose handler comes after this finally is around it
		for (int a = 0; a < entries.length; a++)
			if (entries[a].startPc == e.startPc && !entries[a].getClassName().startsWith("<")
					&& entries[a].handlerPc < e.handlerPc)
				return null;
		GraphNode tryRoot = context.getNode(e.startPc);
		if (!(tryRoot instanceof Statement)) return null;
		Statement ts = (Statement) tryRoot;
		
		int target = ts.getChild(0);
			
		// When the try goes on (target >= 0), it must continue exactly at the end of the range.
		if (start instanceof PopOp) {
			e = entries[foundEntry];			
			if (target >= 0) {
				if (target != e.endPc) return null;
			}
		} else if (e instanceof ExceptionRange && ((ExceptionRange) e).inlined) {
			// an inlined finally: the try goes on after its end, or not at all
			if (target >= 0 && target != e.endPc) return null;
			if (next.getChildCount() > 0) return null;
		} else {
			// Otherwise the try must fall into this handler, and the handler must have no
			// successor.
			if (target != index) return null;
			if (next.getChildCount() > 0) return null;
		}
		
		
		// We are OK!
		applications++;
		// ts, and a marked end node, each lose one incoming edge here.
		ts.decrement();
		e = entries[foundEntry];
		GraphNode endNode = context.getNode(e.endPc);
		if (endNode != null && e.endMarked) {
			endNode.decrement();
		}
		
		TryRegion tryRegion;
		
		// a try that has its finally already is the body of this one
		if (ts instanceof TryRegion && !((TryRegion) ts).hasFinally()) {
			TryRegion region = (TryRegion) ts;
			tryRegion = new TryRegion(region.body, region.catches, nextSt);
			tryRegion.linkTo(region);	// the body's own successor may be stale
			context.remove(region);
		} else {
			tryRegion = new TryRegion(ts, null, nextSt);
			context.remove(ts);			
		}
		
		if (!(start instanceof PopOp) && !(e instanceof ExceptionRange && ((ExceptionRange) e).inlined)) {
			// In these cases the region has no successor.
			tryRegion.setChild(0, -1);
		}
		
		// the range is used up
		ExceptionEntry[] rest = new ExceptionEntry[entries.length - 1];
		for (int a = 0, b = 0; a < entries.length; a++)
			if (a != foundEntry)
				rest[b++] = entries[a];
		context.setExceptionHandlers(rest);

		context.remove(start);
		context.remove(nextSt);
		context.remove(next);
		return context.replace(tryRegion);
	}
}
