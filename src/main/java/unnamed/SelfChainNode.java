/*
 * ChainNode whose self() returns the node itself.
 */
package unnamed;

public final class SelfChainNode extends ChainNode {
    public SelfChainNode(ChainOwner chainOwner, int i) {
        super(chainOwner, i);
    }

    @Override
    public final ChainNode self() {
        return this;
    }
}
