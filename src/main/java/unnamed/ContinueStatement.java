/*
 * Models a continue branch, handing its line, label and keyword to BranchStatement.
 */
package unnamed;

final class ContinueStatement extends BranchStatement {

ContinueStatement(int line, ConstantInfo label) {
        super(line,label,"continue");
    }
}
