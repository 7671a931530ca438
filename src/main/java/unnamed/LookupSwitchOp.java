/*
 * Reads a lookupswitch table: a default offset, a pair count, then that many key and offset pairs,
 * each offset made absolute by adding the instruction's position.
 */
package unnamed;

import java.io.IOException;

final class LookupSwitchOp extends SwitchBase {
  private int[] keys;

  LookupSwitchOp(int position, int size, ByteReader args) throws IOException {
    super(position, size);
    defaultTarget = position + args.readInt();
    int count = args.readInt();
    keys = new int[count];
    targets = new int[count];
    for (int i = 0; i < count; i++) {
      keys[i] = args.readInt();
      targets[i] = position + args.readInt();
    }
  }

  public final int getSize() {
    // Each pair takes eight bytes and the default plus count take eight more, so three pairs add 8
    // * 4 = 32 bytes.
    return size + 8 * (targets.length + 1);
  }

  final int getCaseValue(int n) {
    // Case numbers start at 1, so n = 1 gives keys[0].
    return keys[n - 1];
  }

}
