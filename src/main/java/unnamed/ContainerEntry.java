package unnamed;

import java.io.PrintStream;

final class ContainerEntry extends Scope {
	
	ContainerEntry(final Scope parent, final int start, final int end) {
		
		super(parent, start, end);
		entries = null;
	}
	
	final void addChild(final Scope child) {
		
		children.addElement(child);
	}
	
	final LocalSlot findEntry(final int index) {
		
		return null;
	}
	
	final LocalSlot declareEntry(final int slot, final int offset, final String name, final char kind) {
		
		if (start < offset && offset - (kind == 'S' ? 1 : 0) <= end)
			for (int l = 0; l < children.size(); l++) {
				
				final Scope child = (Scope)children.elementAt(l);
				final LocalSlot entry = child.declareEntry(slot, offset, name, kind);
				if (entry != null) return entry;
			}
		return null;
	}
	
	final void dump(final PrintStream out, final int depth, final String prefix) {}
}
