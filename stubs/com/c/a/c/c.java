// Stand-in for the message bar library's event listener (called as com.c.a.c.c): a(bar) as a bar
// shows, d(bar) as it goes. b, c, e and f are declared because ViewSlideCallback overrides them;
// the stand-in never calls them.
package com.c.a.c;

import com.c.a.f;

public interface c {
    void a(f bar);

    void b(f bar);

    void c(f bar);

    void d(f bar);

    void e(f bar);

    void f(f bar);
}
