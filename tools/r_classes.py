#!/usr/bin/env python3
"""Writes the R class of each further package from the app's R, which aapt writes.

aapt --extra-packages would write the whole table again into every package (hundreds of MB of
source for the AARs' and the code's packages). Here each further package gets a small R whose
nested classes extend the app's (made non-final): the same names and constant values, found
by the compilers and by the JVM's field lookup in the superclass.

Usage: r_classes.py R_DIR APP_PACKAGE PACKAGE[:PACKAGE...]...
"""
import os
import re
import sys


def main(r_dir, app, packages):
    app_r = os.path.join(r_dir, *app.split('.'), 'R.java')
    text = open(app_r, encoding='utf-8').read()
    text = text.replace('public static final class ', 'public static class ')
    open(app_r, 'w', encoding='utf-8').write(text)
    kinds = re.findall(r'public static class (\w+)', text)
    for pkg in sorted(set(p for arg in packages for p in arg.split(':') if p) - {app}):
        out = os.path.join(r_dir, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'w', encoding='utf-8') as f:
            f.write('package %s;\n\npublic final class R {\n' % pkg)
            for kind in kinds:
                f.write('    public static final class %s extends %s.R.%s {}\n' % (kind, app, kind))
            f.write('}\n')


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2], sys.argv[3:])
