package unnamed;

final class ChainRewriter extends Rule {
	
	/**
	 * Only label the code after a switch for the breaks in its cases:
	 * the instance in the list of rules tried when the others are stuck
	 */
	private final boolean labels;
	
	ChainRewriter() {
		this(false);
	}
	
	ChainRewriter(final boolean labels) {
		this.labels = labels;
	}
	
	private int chainDistance(final BranchEntry[] branch, final int from, final int to) {
		
		int distance;
		if (branch[from].id == to) distance = Integer.MAX_VALUE - 1;
		else {
			if (branch[from].target == -1) distance = branch[from].id;
			else if (branch[from].target == to) distance = branch[from].id;
			else if (branch[from].parent >= 0) distance = chainDistance(branch, branch[from].parent, to) - 1;
			else distance = -1;
		}
		// the first entry (the default) is placed last, unless it falls into another entry
		if (distance >= 0 && from == 0 && (branch[from].parent < 0 || branch[from].target == to)) distance = Integer.MAX_VALUE;
		return distance;
	}
	
	/**
	 * Is the node at id reached by code that comes before it and is
	 * neither the switch nor a case body? (A later node that goes
	 * there is the back edge of a loop in the case body.)
	 */
	private static boolean reachedFromOutside(final CodeContext code, final int id, final GraphNode op,
			final BranchEntry[] clause, final int clauses) {
		
		for (InsnIterator it = code.iterator(); it.hasNext();) {
			
			final GraphNode n = it.next();
			if (n.getEnd() >= id) break;
			int c = 0;
			while (c < clauses && clause[c].id != n.getEnd()) c++;
			if (n != op && c == clauses) for (int l = 0; l < n.getChildCount(); l++) if (n.getChild(l) == id) return true;
		}
		return false;
	}
	
	/**
	 * Find the code after a switch, as javac lays it out: the cases come
	 * in order, a break jumps past the last one. Give it a label that
	 * turns the jumps to it from inside the switch into breaks, so that
	 * an if in a case that breaks can be structured.
	 *
	 * @return the switch if it got a label, else null
	 */
	private GraphNode labelBreaks(final SwitchBase op, final BranchEntry[] clause, final int clauses,
			final CodeContext code) {
		
		int min = Integer.MAX_VALUE;
		int max = -1;
		for (int c = 0; c < clauses; c++) {
			min = Math.min(min, clause[c].id);
			max = Math.max(max, clause[c].id);
		}
		if (min <= op.getEnd() || code.startLabel(op.getEnd()) != null) return null;
		
		// a jump to the last case from before it, other than falling
		// into it, is a break; else the last case flows to the code after
		int last = -1;
		for (InsnIterator it = code.iterator(); it.hasNext();) {
			final int pos = it.next().getEnd();
			if (pos >= max) break;
			if (pos >= min) last = pos;
		}
		int target = -1;
		for (InsnIterator it = code.iterator(); it.hasNext();) {
			final GraphNode n = it.next();
			if (n.getEnd() >= max) break;
			for (int l = 0; n.getEnd() >= min && l < n.getChildCount(); l++)
				if (n.getChild(l) == max && n.getEnd() != last) target = max;
		}
		final GraphNode end = code.nodeAt(max);
		if (target < 0 && end instanceof Statement && end.getChildCount() == 1 && end.getChild(0) > max)
			target = end.getChild(0);
		// (a loop in the last case that ends there has its break label
		// there, but with no jump back left it is folded and done with it)
		if (target < 0 || code.getExitTarget(target) != null) return null;
		
		// the code of the switch is what the cases reach before that
		// (an else that ends there too may follow it); the jumps from it
		// must go there, one at least, and a loop in it is labelled first
		final boolean[] seen = new boolean[target + 1];
		final int[] todo = new int[target + 1];
		int count = 0;
		for (int c = 0; c < clauses; c++) if (clause[c].id < target) {
			seen[clause[c].id] = true;
			todo[count++] = clause[c].id;
		}
		int upper = min;
		boolean breaks = false;
		while (count > 0) {
			final int pos = todo[--count];
			upper = Math.max(upper, pos + 1);
			final GraphNode n = code.nodeAt(pos);
			for (int l = 0; n != null && l < n.getChildCount(); l++) {
				final int to = n.getChild(l);
				if (to >= min && to <= pos) return null;
				// (and the statements in it that follow each other are joined first)
				final GraphNode next = code.nodeAt(to);
				if (n instanceof Statement && n.getChildCount() == 1 && to != target
						&& next instanceof Statement && next.getDepth() == 1) return null;
				if (to == target) breaks = true;
				else if (to > target) return null;
				else if (to >= min && !seen[to]) {
					seen[to] = true;
					todo[count++] = to;
				}
			}
		}
		if (!breaks) return null;
		// where the code after a switch in one of the cases is the same,
		// this label replaces its label; any other switch keeps its own
		// until it is structured
		final ConstantInfo other = code.getEntryTarget(target);
		boolean taken = false;
		for (InsnIterator it = code.iterator(); other != null && other.containsText("switch") && it.hasNext();) {
			final GraphNode n = it.next();
			if (n instanceof SwitchBase && other.isIndex(n.getEnd())) taken = n.getEnd() < min || n.getEnd() >= upper;
		}
		if (taken) return null;
		
		applications++;
		code.putEntryTarget(target, new ConstantInfo(op.getEnd(), min, upper, "switch"));
		return op;
	}
	
	/**
	 * The code after a switch that got a label for its breaks, or -1
	 */
	private static int labelledTarget(final SwitchBase op, final CodeContext code) {
		
		final ConstantInfo label = code.startLabel(op.getEnd());
		for (InsnIterator it = code.iterator(); label != null && it.hasNext();) {
			final int pos = it.next().getEnd();
			if (code.getEntryTarget(pos) == label) return pos;
		}
		return -1;
	}
	
	final GraphNode apply(final GraphNode branch, final CodeContext code) {
		
		GraphNode block;
		SwitchBase op;
		Expression lookup;
		
		if (branch instanceof SwitchBase) op = (SwitchBase)branch;
		else return null;
		
		if ((block = code.resolve(branch)) instanceof Expression)
				lookup = (Expression)block;
		else return null;
		
		BranchEntry[] clause = new BranchEntry[op.getChildCount()];
		int clauses = 0;
		int target = -1;
		for (int l = 0; l < clause.length; l++) {
			
			final int start = op.getChild(l);
			int c = 0;
			while (c < clauses && clause[c].id != start) c++;
			
			if (c == clauses) clause[clauses++] = new BranchEntry(start);
		}
		if (labels) return labelBreaks(op, clause, clauses, code);
		
		// the code after the switch, as labelled for the breaks
		final int labelled = labelledTarget(op, code);
		
		for (int repl = 0; target < 0 && repl < 2; repl++) {
			// count the fall-ins afresh in each round
			for (int c = 0; c < clauses; c++) clause[c].refCount = 0;
			if (repl == 0 && labelled >= 0) target = labelled;
			// a case body that other code reaches too is the code after the switch
			for (int c = 0; repl == 0 && c < clauses; c++) if (reachedFromOutside(code, clause[c].id, op, clause, clauses)) {
				if (target < 0) target = clause[c].id;
				else if (target != clause[c].id) return null;
			}
			for (int c = 0; c < clauses; c++) {
				
				// (the labelled code after the switch may be a loop test)
				if (clause[c].id == labelled) continue;
				if (!((block = code.nodeAt(clause[c].id)) instanceof Statement)) return null;
				int repl_tgt = -1;
				
				switch (block.getChildCount()) {
				case 1:
					clause[c].target = block.getChild(0);
					int child = 0;
					while (child < clauses && clause[child].id != clause[c].target) child++;
					
					if (child < clauses) {
						clause[c].parent = child;
						clause[child].refCount++;
						if (clause[child].refCount > 1) repl_tgt = clause[child].id;
					}
					else if (repl > 0) repl_tgt = clause[c].target;
					
					break;
				case 0: clause[c].target = -1; break;
				default: repl_tgt = clause[c].id;
				}
				
				if (repl_tgt >= 0) {
					if (target < 0) target = repl_tgt;
					else if (repl_tgt != target) return null;
				}
			}
		}
		
		// the code after the switch follows every case body: a target
		// among the case bodies means that one of them is not joined yet
		if (target > op.getEnd()) for (int c = 0; c < clauses; c++)
			if (target < clause[c].id) return null;
		
		for (int c = 0; c < clauses; c++) {
			
			clause[c].distance = chainDistance(clause, c, target);
			if (clause[c].distance < 0) return null;
		}
		
		applications++;
		
		for (int sort = 0; sort < clauses - 1; sort++) {
			
			int min = sort;
			for (int c = sort + 1; c < clauses; c++)
				if (clause[c].distance < clause[min].distance) min = c;
			
			if (min != sort) {
				
				final BranchEntry tmp = clause[sort];
				clause[sort] = clause[min];
				clause[min] = tmp;
			}
		}
		
		SwitchStatement stmt = new SwitchStatement(lookup);
		stmt.setChild(0, target);
		GraphNode tgt = null;
		if (target >= 0) (tgt = code.nodeAt(target)).increment();
		
		for (int c = 0; c < clauses; c++) {
			
			Statement stmt2;
			String flow;
			if (clause[c].id == target) {
				
				stmt2 = null;
				flow = "B";
				if (tgt != null) for(int l = 0; l < op.getChildCount(); l++) {
					if (op.getChild(l) == clause[c].id) tgt.decrement();
				}
				if (c == clauses - 1 && clause[c].id == op.getChild(0)) break;
			}
			else {
				
				stmt2 = (Statement)code.nodeAt(clause[c].id);
				if (clause[c].target == -1) flow = "R";
				else if (clause[c].target == target) {
					flow = "B";
					if (tgt != null) tgt.decrement();
				}
				else flow = "F";
			}
			SwitchCase entry = new SwitchCase(flow, stmt2);
			entry.chars = lookup.build().getSignature().equals("C");
			
			if (clause[c].id != op.getChild(0)) for (int l = 1; l < op.getChildCount(); l++) {
				if (op.getChild(l) == clause[c].id) entry.addLabel(op.getCaseValue(l));
			}
			stmt.addCase(entry);
		}
		
		code.discard(lookup);
		code.discard(op);
		for (int c = 0; c < clauses; c++)
			if (clause[c].id != target) code.clearFragment(clause[c].id);
		
		return code.register(stmt);
	}
}
