package unnamed;

final class ChainRewriter extends Rule {
	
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
		
		for (InsnIterator it = code.toArray(); it.hasNext();) {
			
			final GraphNode n = it.next();
			if (n.getEnd() >= id) break;
			int c = 0;
			while (c < clauses && clause[c].id != n.getEnd()) c++;
			if (n != op && c == clauses) for (int l = 0; l < n.getChildCount(); l++) if (n.getChild(l) == id) return true;
		}
		return false;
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
			
			final int key = op.getChild(l);
			int c = 0;
			while (c < clauses && clause[c].id != key) c++;
			
			if (c == clauses) clause[clauses++] = new BranchEntry(key);
		}
		
		for (int repl = 0; target < 0 && repl < 2; repl++) {
			// count the fall-ins afresh in each round
			for (int c = 0; c < clauses; c++) clause[c].refCount = 0;
			// a case body that other code reaches too is the code after the switch
			for (int c = 0; repl == 0 && c < clauses; c++) if (reachedFromOutside(code, clause[c].id, op, clause, clauses)) {
				if (target < 0) target = clause[c].id;
				else if (target != clause[c].id) return null;
			}
			for (int c = 0; c < clauses; c++) {
				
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
				if (op.getChild(l) == clause[c].id) entry.addLabel(op.getTarget(l));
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
