package unnamed;

abstract class Declaration {
	
	int slotSize() {
		
		return 1;
	}
	
	Declaration getParent() {
		
		return null;
	}
	
	String getName() {
		
		return "name?";
	}
	
	String getDescriptor() {
		
		return "type?";
	}
	
	String getSignature() {
		
		return "sig?";
	}
	
	void setDescriptor(final String descriptor) {}
}
