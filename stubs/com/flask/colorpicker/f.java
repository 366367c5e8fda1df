/*
 * Stand-in for the colour picker library's wheel types, under the name that the code calls. The
 * stand-in draws one kind of wheel, a.
 */
package com.flask.colorpicker;

public enum f {
    a
}
