package com.sysazo.local.sharecycle.domain.data.route;

import com.c.a.h;
import com.c.a.l;
import com.c.a.p;
import com.c.a.s;
import com.sysazo.local.sharecycle.domain.data.transport.Node;

import f.a.a.b_2;

import java.io.IOException;

public final class KotshiLinkJsonAdapter extends b_2<Link> {
    private static final l.a_2 OPTIONS = l.a_2.a(new String[]{"id", "name", "direction", "destination", "from", "to", "hasBuslocation"});
    private final h<Node> nodeAdapter;

    public KotshiLinkJsonAdapter(s moshi) {
        super("KotshiJsonAdapter(Link)");
        this.nodeAdapter = moshi.a(Node.class);
    }

    @Override
    public final Link fromJson(l reader) throws IOException {
        if (reader.h() == l.b_2.NULL) {
            return (Link) reader.l();
        }
        reader.e();
        String id = null;
        String name = null;
        String direction = null;
        Node destination = null;
        Node from = null;
        Node to = null;
        boolean hasBuslocation = false;
        boolean hasBuslocationSet = false;
        while (reader.g()) {
            switch (reader.a(OPTIONS)) {
                case 0:
                    if (reader.h() != l.b_2.NULL) {
                        id = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 1:
                    if (reader.h() != l.b_2.NULL) {
                        name = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 2:
                    if (reader.h() != l.b_2.NULL) {
                        direction = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 3:
                    destination = this.nodeAdapter.fromJson(reader);
                    break;
                case 4:
                    from = this.nodeAdapter.fromJson(reader);
                    break;
                case 5:
                    to = this.nodeAdapter.fromJson(reader);
                    break;
                case 6:
                    if (reader.h() != l.b_2.NULL) {
                        hasBuslocation = reader.k();
                        hasBuslocationSet = true;
                    } else {
                        reader.l();
                    }
                    break;
                default:
                    // Unknown property: skip its name and value.
                    reader.i();
                    reader.p();
                    break;
            }
        }
        reader.f();
        StringBuilder error = null;
        if (id == null) {
            error = f.a.a.a_2.a(error, "id");
        }
        if (name == null) {
            error = f.a.a.a_2.a(error, "name");
        }
        if (direction == null) {
            error = f.a.a.a_2.a(error, "direction");
        }
        if (destination == null) {
            error = f.a.a.a_2.a(error, "destination");
        }
        if (from == null) {
            error = f.a.a.a_2.a(error, "from");
        }
        if (to == null) {
            error = f.a.a.a_2.a(error, "to");
        }
        if (!hasBuslocationSet) {
            error = f.a.a.a_2.a(error, "hasBuslocation");
        }
        if (error == null) {
            return new Link(id, name, direction, destination, from, to, hasBuslocation);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(p writer, Link link) throws IOException {
        if (link == null) {
            writer.e();
            return;
        }
        writer.c();
        writer.a("id");
        writer.b(link.getId());
        writer.a("name");
        writer.b(link.getName());
        writer.a("direction");
        writer.b(link.getDirection());
        writer.a("destination");
        this.nodeAdapter.toJson(writer, link.getDestination());
        writer.a("from");
        this.nodeAdapter.toJson(writer, link.getFrom());
        writer.a("to");
        this.nodeAdapter.toJson(writer, link.getTo());
        writer.a("hasBuslocation");
        writer.a(link.getHasBuslocation());
        writer.d();
    }
}
