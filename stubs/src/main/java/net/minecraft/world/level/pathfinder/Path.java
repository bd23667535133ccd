// Stand-in for Minecraft's Path: a straight path to its end node.
package net.minecraft.world.level.pathfinder;

public class Path {
    private final Node endNode;
    private final boolean reached;
    private boolean done;

    public Path(Node endNode, boolean reached) {
        this.endNode = endNode;
        this.reached = reached;
    }

    public boolean m_77403_() {
        return reached;
    }

    public Node m_77395_() {
        return endNode;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone() {
        this.done = true;
    }
}
