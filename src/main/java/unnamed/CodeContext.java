/*
 * Holds a method's code as graph fragments in an array, each stored at the index of its end
 * position, together with the exception table, the owning method and two maps of entry and exit
 * targets keyed by position. Rules add, replace and remove fragments through these slots. They
 * walk the graph by index: a child value is the slot of the fragment it names. The insert methods
 * find free slots for new fragments. Many short-named methods forward to the same lookups.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

final class CodeContext {

  /**
   * A null slot means no fragment ends at that position; the array is sized once from len, so
   * every end stored must be below it.
   */
  private GraphNode[] fragments;

  /**
   * Keys are boxed positions; a later put for the same position replaces the earlier target.
   */
  private Hashtable entryTargets = new Hashtable();

  private Hashtable exitTargets = new Hashtable();

  private ExceptionEntry[] exceptionHandlers;

  private MethodContext method;

  CodeContext(int len, MethodContext method) {
    fragments = new GraphNode[len];
    this.method = method;
  }

  final void setExceptionHandlers(ExceptionEntry[] exceptionHandlers) {
    this.exceptionHandlers = exceptionHandlers;
  }

  final ExceptionEntry[] getExceptionHandlers() {
    return exceptionHandlers;
  }

  final MethodContext getMethod() {
    return method;
  }

  final GraphNode getFragment(int index) {
    return fragments[index];
  }

  /**
   * Stores newItem in the slot of its end and overwrites any fragment already there; null is
   * ignored and returned, so a rule's result can be passed straight through.
   */
  final GraphNode addFragment(GraphNode newItem) {

    if (newItem != null) {
      fragments[newItem.getEnd()] = newItem;
    }

    return newItem;
  }

  final void clearFragment(int index) {
    fragments[index] = null;
  }

  /**
   * Clears the slot of gn's end, whichever fragment currently occupies it.
   */
  final void removeFragment(GraphNode gn) {

    if (gn != null) {
      fragments[gn.getEnd()] = null;
    }
  }

  final InsnIterator iterator() {
    return new InsnIterator(fragments);
  }

  /**
   * Works only for nodes of depth 1. It scans the slots below gn's end, nearest first, then the
   * slots above it, and returns the first fragment that has a child equal to that end, so a
   * preceding source wins over a later one.
   */
  final GraphNode findSource(GraphNode gn) {
    if (gn.getDepth() != 1) {
      return null;
    }

    int end = gn.getEnd();

    for (int i = end - 1; i >= 0; i--) {
      GraphNode prev = fragments[i];

      if (prev != null) {
        for (int j = 0; j < prev.getChildCount(); j++) {
          if (prev.getChild(j) == end) {
            return prev;
          }
        }
      }
    }

    for (int i = end + 1; i < fragments.length; i++) {
      GraphNode prev = fragments[i];

      if (prev != null) {
        for (int j = 0; j < prev.getChildCount(); j++) {
          if (prev.getChild(j) == end) {
            return prev;
          }
        }
      }
    }

    return null;
  }

  /**
   * Result is null unless gn has exactly one child and the fragment in that child's slot exists
   * with depth 1.
   */
  final GraphNode findSingleSuccessor(GraphNode gn) {
    if (gn.getChildCount() != 1) {
      return null;
    }

    GraphNode next;

    if ((next = fragments[gn.getChild(0)]) != null
        && next.getDepth() == 1) {
      return next;
    }

    return null;
  }

  /**
   * Example: if slot 3 is empty and slot 4 is filled, index 2 gives 4; the result is -1 when no
   * later slot is filled.
   */
  final int nextFragmentIndex(int index) {
    for (index++; index < fragments.length && fragments[index] == null;
         index++) {
    }

    if (index < fragments.length) {
      return index;
    } else {
      return -1;
    }
  }

  final void putEntryTarget(int pos, ConstantInfo target) {
    entryTargets.put(new Integer(pos), target);
  }

  final ConstantInfo getEntryTarget(int pos) {
    return (ConstantInfo) entryTargets.get(new Integer(pos));
  }

  /**
   * Unlike getEntryTarget, this matches by isIndex rather than by key; Hashtable enumeration order
   * is unspecified, so if several targets match, which one is returned is not fixed.
   */
  final ConstantInfo findEntryTarget(int pos) {
    Enumeration enumeration = entryTargets.elements();

    while (enumeration.hasMoreElements()) {
      ConstantInfo ci = (ConstantInfo) enumeration.nextElement();

      if (ci.isIndex(pos)) {
        return ci;
      }
    }
    return null;
  }

  final void putExitTarget(int pos, ConstantInfo target) {
    exitTargets.put(new Integer(pos), target);
  }

  final ConstantInfo getExitTarget(int pos) {
    return (ConstantInfo) exitTargets.get(new Integer(pos));
  }

  /**
   * Same search as findEntryTarget, over the exit targets.
   */
  final ConstantInfo findExitTarget(int pos) {
    Enumeration enumeration = exitTargets.elements();

    while (enumeration.hasMoreElements()) {
      ConstantInfo ci = (ConstantInfo) enumeration.nextElement();

      if (ci.isIndex(pos)) {
        return ci;
      }
    }
    return null;
  }

  /**
   * Returns the first empty slot strictly between pos and endPos; a negative endPos means the
   * array length. Example: with length 10, pos 3, endPos -1 and slots 4 and 5 taken, the result is
   * 6. When no slot is free, it prints each slot from pos to endPos with its class's simple name
   * and returns -1.
   */
  final int insertFragmentForward(int pos, int endPos) {
    int i = pos + 1;

    if (endPos < 0) {
      endPos = fragments.length;
    }

    // find the first free slot after pos
    while (i < endPos && fragments[i] != null) {
      i++;
    }

    if (i >= endPos) {
      System.out.println("insertFragmentForward " + pos + " - " + endPos
                         + " in " + fragments.length + " failed");

      for (int j = pos; j <= endPos && j < fragments.length; j++) {
        String cn = (fragments[j] == null) ? "-" : fragments[j].getClass().getName();

        System.out.println(j + ": " + cn.substring(cn.lastIndexOf('.') + 1));
      }
    }

    if (i < endPos) {
      return i;
    }
    return -1;
  }

  /**
   * Mirrors insertFragmentForward, searching downward for the last empty slot strictly between
   * startPos and pos; a negative pos means the array length, and -1 follows the same listing.
   */
  final int insertFragmentBackward(int startPos, int pos) {
    if (pos < 0) {
      pos = fragments.length;
    }

    int i = pos - 1;

    // find the last free slot before pos
    while (i > startPos && fragments[i] != null) {
      i--;
    }
    if (i <= startPos) {
      System.out.println("insertFragmentBackward " + startPos
                         + " - " + pos + " in " + fragments.length
                         + " failed");

      for (int j = startPos; j <= pos && j < fragments.length; j++) {
        String cn = (fragments[j] == null) ? "-" : fragments[j].getClass().getName();

        System.out.println(j + ": " + cn.substring(cn.lastIndexOf('.') + 1));
      }
    }

    if (i > startPos) {
      return i;
    }
    return -1;
  }

  /**
   * Prints the non-null fragments in slot order, that is, by end position.
   */
  final void print(PrintStream out, int indentLevel) {

    for (int i = 0; i < fragments.length; i++) {
      if (fragments[i] != null) {
        fragments[i].dumpBlock(out, 2, true);
      }
    }
  }

  // The names the rules use for the methods above

  final void remove(GraphNode gn) { removeFragment(gn); }

  /**
   * Each alias here forwards unchanged, so it keeps its target's null and depth rules.
   */
  final void discard(GraphNode gn) { removeFragment(gn); }

  final GraphNode add(GraphNode newItem) { return addFragment(newItem); }

  final GraphNode replace(GraphNode newItem) { return addFragment(newItem); }

  final GraphNode register(GraphNode newItem) { return addFragment(newItem); }

  final GraphNode nodeAt(int index) { return getFragment(index); }

  final GraphNode getNode(int index) { return getFragment(index); }

  final GraphNode previous(GraphNode gn) { return findSource(gn); }

  final GraphNode getPrev(GraphNode gn) { return findSource(gn); }

  final GraphNode getSource(GraphNode gn) { return findSource(gn); }

  final GraphNode resolve(GraphNode gn) { return findSource(gn); }

  final GraphNode next(GraphNode gn) { return findSingleSuccessor(gn); }

  final GraphNode getNext(GraphNode gn) { return findSingleSuccessor(gn); }

  final GraphNode getParent(GraphNode gn) { return findSingleSuccessor(gn); }

  /** The break label of the loop whose test is at line */
  final ConstantInfo startLabel(int line) { return findEntryTarget(line); }

  /** The continue label of the loop whose test is at line */
  final ConstantInfo endLabel(int line) { return findExitTarget(line); }
}
