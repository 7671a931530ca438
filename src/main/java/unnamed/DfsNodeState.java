/*
 * Per-node depth-first search state, starting with a given depth, visit count 0 and stack index
 * -1.
 */
package unnamed;

final class DfsNodeState
{
    int depth;
    int lowLink;
    int visitedCount;
    int stackIndex;
    int componentIndex;

    DfsNodeState(int d)
    {
        this.depth=d;
        this.visitedCount=0;
        this.stackIndex=-1;
    }
}
