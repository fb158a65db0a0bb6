// Stand-in for the message bar library's action listener (called as com.c.a.c.a).
package com.c.a.c;

import com.c.a.f;

public interface a {
    /** The bar's action was tapped. */
    void a(f bar);
}
