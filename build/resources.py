#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources), run from the project root.

1. Unpacks each AAR that maven-dependency-plugin copied to target/aar-files and puts its classes
   (classes.jar, libs/*.jar) into target/classes, or target/test-classes for androidx.test.
2. Copies each AAR's res/ into a form Debian's aapt (v1) accepts.
3. Runs aapt once over the app's and the libraries' resources: R.java for the app and
   target/resources.ap_ for Robolectric.
4. Writes an R.java for each library package, with the symbols of its R.txt and the app's values.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
GEN = os.path.join(T, 'generated-sources', 'r')
ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def unpack(aar, name):
    out = os.path.join(T, 'aar', name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    classes = os.path.join(T, 'test-classes' if name.startswith('androidx.test') else 'classes')
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
    return out


def kept_folder(folder):
    """Skips translations and folders for API 30 and above (Debian's framework-res is API 29)."""
    for q in folder.split('-')[1:]:
        if re.fullmatch(r'[a-z]{2}|r[A-Z]{2}|b\+.*', q):
            return False
        m = re.fullmatch(r'v(\d+)', q)
        if m and int(m.group(1)) >= 30:
            return False
    return True


def fix_styleable(match):
    seen, out = set(), []
    for attr in re.findall(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', match.group(2), re.S):
        name = re.search(r'name="([^"]+)"', attr).group(1)
        if name in seen or name == 'android:lStar':
            continue
        seen.add(name)
        if name.startswith('android:'):
            attr = '<attr name="%s"/>' % name
        out.append(attr)
    return match.group(1) + '\n'.join(out) + '</declare-styleable>'


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\b.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
    return re.sub(r'(<declare-styleable\b[^>]*(?<!/)>)(.*?)</declare-styleable>', fix_styleable, text, flags=re.S)


def convert_res(src, dst):
    shutil.rmtree(dst, ignore_errors=True)
    plus_ids, declared = set(), set()
    for folder in sorted(os.listdir(src)):
        if not kept_folder(folder):
            continue
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copy(path, os.path.join(dst, folder, f))
                continue
            text = open(path, encoding='utf-8').read()
            if folder.startswith('values'):
                text = fix_values(text)
                declared.update(re.findall(r'<item type="id" name="([^"]+)"', text))
            plus_ids.update(re.findall(r'@\+id/(\w+)', text))
            open(os.path.join(dst, folder, f), 'w', encoding='utf-8').write(text)
    missing = sorted(plus_ids - declared)
    if missing:
        os.makedirs(os.path.join(dst, 'values'), exist_ok=True)
        with open(os.path.join(dst, 'values', 'zz_ids.xml'), 'w') as f:
            f.write('<resources>\n%s</resources>\n' % ''.join(
                '<item type="id" name="%s"/>\n' % i for i in missing))


def parse_r(path):
    """type -> name -> (java type, value) from an aapt R.java."""
    symbols = {}
    text = open(path).read()
    for block in re.split(r'public static final class ', text)[1:]:
        kind = block.split()[0]
        symbols[kind] = {m.group(2): (m.group(1), m.group(3)) for m in re.finditer(
            r'public static final (int(?:\[\])?) (\w+)\s*=\s*(\{.*?\}|[^;]+);', block, re.S)}
    return symbols


def write_library_r(package, rtxt, symbols):
    classes = {}
    for line in open(rtxt):
        parts = line.split()
        if len(parts) < 3:
            continue
        kind, name = parts[1], parts[2]
        known = symbols.get(kind, {})
        if name not in known and name.endswith('_android_lStar'):
            name_value = known.get(name.replace('_android_lStar', '_lStar'))
            if name_value:
                classes.setdefault(kind, []).append((name_value[0], name, name_value[1]))
            continue
        if name in known:
            classes.setdefault(kind, []).append((known[name][0], name, known[name][1]))
    out = os.path.join(GEN, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for kind, fields in sorted(classes.items()):
            f.write('    public static final class %s {\n' % kind)
            for jtype, name, value in fields:
                f.write('        public static final %s %s = %s;\n' % (jtype, name, value.strip()))
            f.write('    }\n')
        f.write('}\n')


def main():
    libraries = []
    for aar in sorted(glob.glob(os.path.join(T, 'aar-files', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, 'aar', name)
        stamp = os.path.join(out, '.unpacked')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            out = unpack(aar, name)
            open(stamp, 'w').close()
        if name.startswith('androidx.test'):
            continue
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1)
        res = os.path.join(out, 'res')
        converted = None
        if os.path.isdir(res) and any(os.scandir(res)):
            converted = os.path.join(T, 'aar-res', name)
            if not os.path.exists(converted) or os.path.getmtime(converted) < os.path.getmtime(stamp):
                convert_res(res, converted)
        libraries.append((package, os.path.join(out, 'R.txt'), converted))

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
               '-S', 'src/main/res', '-I', FRAMEWORK, '-J', GEN, '-F', os.path.join(T, 'resources.ap_')]
    for _, _, converted in libraries:
        if converted:
            command += ['-S', converted]
    subprocess.run(command, check=True)

    app_r = os.path.join(GEN, 'com', 'zenrilio', 'app', 'R.java')
    symbols = parse_r(app_r)
    for package, rtxt, _ in libraries:
        if package != 'com.zenrilio.app' and os.path.exists(rtxt) and os.path.getsize(rtxt):
            write_library_r(package, rtxt, symbols)


if __name__ == '__main__':
    main()
