package unnamed;

abstract class Jump extends Operation  {
	// Absolute offset of the jump target
	protected int target;
	
	Jump(int index, int size, int offset) {
		super(index, size);
		this.target = index+offset;
		}
}
