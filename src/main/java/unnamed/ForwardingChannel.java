/*
 * Wraps a delegate Channel. setDelegate makes this object the delegate's handler and sends the
 * delegate's errors to reportError. process passes each packet to ChannelDispatcher, adding the
 * packet's size to depth while the dispatch runs. Once close sets closed, process releases and
 * drops packets instead. getSource and isReady read the delegate, so setDelegate must run before
 * them.
 */
package unnamed;

public class ForwardingChannel extends AbstractChannel implements ChannelHandler {
    public Channel delegate;
    public int depth;
    public boolean closed;

    @Override
    public Buffer getSource() {
        return delegate.getSource();
    }

    @Override
    public void close() {
        closed = true;
        if (delegate != null)
            delegate.close();
    }

    @Override
    public void process(Channel channel, Packet packet) {
        if(closed) {
            if (packet != null)
                packet.release();
            return;
        }
        if (packet != null)
            depth += packet.size();
        ChannelDispatcher.dispatch(this, packet);
        if (packet != null)
            depth -= packet.size();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    public void setDelegate(Channel delegate) {
        // Clears the old delegate's handler so it no longer points at this object.
        if(this.delegate != null)
            this.delegate.setHandler(null);
        this.delegate = delegate;
        this.delegate.setHandler(this);
        this.delegate.setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                ForwardingChannel.this.reportError(e);
            }
        });
    }

    @Override
    public String getName() {
        return delegate == null ? null : delegate.getName();
    }
}
