#!/usr/bin/env python3
"""generate-sources: unpack AARs, rewrite res for aapt v1, run aapt, write R.java and test_config.properties.
Usage: android_res.py <basedir> <builddir> <package>"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, build, package = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2]), sys.argv[3]
aars, work, classes = f'{build}/aars', f'{build}/android', f'{build}/classes'
gen, apk = f'{build}/generated-sources/r', f'{build}/resources.ap_'
manifest, app_res = f'{base}/src/main/AndroidManifest.xml', f'{base}/src/main/res'
fw = '/usr/share/android-framework-res/framework-res.apk'
stamp = f'{work}/stamp'


def mtimes(*paths):
    for p in filter(os.path.exists, paths):
        for root, _, files in os.walk(p) if os.path.isdir(p) else [('', [], [p])]:
            for f in files:
                yield os.path.getmtime(os.path.join(root, f))


if os.path.exists(stamp) and os.path.getmtime(stamp) >= max(mtimes(aars, f'{build}/test-aars', app_res, manifest, __file__)):
    sys.exit(0)
for d in (work, gen):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def unjar(z, classes=classes):
    for n in z.namelist():
        if n.endswith('/') or n.endswith('module-info.class') or (n.startswith('META-INF/') and not n.endswith('.kotlin_module')):
            continue
        z.extract(n, classes)


libs, deps = {}, {}
for aar in sorted(glob.glob(f'{aars}/*.aar')):
    name = os.path.basename(aar)[:-4]
    dest = f'{work}/lib/{name}'
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n.startswith('res/') or n == 'AndroidManifest.xml' or n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n):
                z.extract(n, dest)
    for j in [f'{dest}/classes.jar'] + glob.glob(f'{dest}/libs/*.jar'):
        if os.path.exists(j):
            with zipfile.ZipFile(j) as z:
                unjar(z)
    pom = f'{aars}/{name}.pom'
    deps[name] = [f'{g}.{a}' for g, a in re.findall(r'<dependency>\s*<groupId>([^<]+)</groupId>\s*<artifactId>([^<]+)</artifactId>',
                  re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', open(pom).read(), flags=re.S) if os.path.exists(pom) else '')]
    if os.path.isdir(f'{dest}/res') and os.listdir(f'{dest}/res'):
        libs[name] = re.search(r'package="([^"]+)"', open(f'{dest}/AndroidManifest.xml').read()).group(1)

for aar in glob.glob(f'{build}/test-aars/*.aar'):
    with zipfile.ZipFile(aar) as z:
        if 'classes.jar' in z.namelist():
            with zipfile.ZipFile(z.open('classes.jar')) as j:
                unjar(j, f'{build}/test-classes')

# dependents before their dependencies: the first -S wins in aapt
order, seen = [], set()
art = {re.sub(r'-\d[\w.\-]*$', '', n): n for n in deps}
def visit(n):
    if n in seen:
        return
    seen.add(n)
    for d in deps[n]:
        if d in art:
            visit(art[d])
    order.append(n)
for n in sorted(deps):
    visit(n)
order = [n for n in reversed(order) if n in libs]

shutil.copytree(app_res, f'{work}/app-res')
sets = [f'{work}/app-res'] + [f'{work}/lib/{n}/res' for n in order]
fw_attrs = set(re.findall(r'android:attr/(\w+):', subprocess.run(['aapt', 'dump', 'resources', fw], capture_output=True, text=True).stdout))
macros, files = {}, []
for s in sets:
    for d in os.listdir(s):
        v = re.search(r'-v(\d+)$', d)
        if v and int(v.group(1)) > 29:
            shutil.rmtree(f'{s}/{d}')
        else:
            for f in glob.glob(f'{s}/{d}/*.xml'):
                t = open(f, encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
                files.append((f, d, t))
local_fmt = {}
for _, d, t in files:
    for m in re.finditer(r'<attr\b([^>]*)>', t):
        n, f = re.search(r'name="([^"]+)"', m.group(1)), re.search(r'format="([^"]+)"', m.group(1))
        if n and f:
            local_fmt.setdefault(n.group(1), f.group(1))


def macro(m):
    v = macros[m.group(1)]
    return re.sub(r'@macro/(\w+)', macro, v)


def android_attr(m):
    tag = m.group(0)
    n = re.search(r'name="android:(\w+)"', tag)
    if not n:
        return tag
    if n.group(1) in fw_attrs:
        return re.sub(r'\s+format="[^"]*"', '', tag)
    fmt = local_fmt.get(n.group(1), 'reference')
    return re.sub(r'\s+format="[^"]*"', '', tag).replace(f'name="android:{n.group(1)}"', f'format="{fmt}" name="android_{n.group(1)}"')


for f, d, t in files:
    o = t
    if d.startswith('values'):
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        t = re.sub(r'<id(\s[^>]*)/>', r'<item type="id"\1/>', t)
        t = re.sub(r'<id(\s[^>]*)>([^<]*)</id>', r'<item type="id"\1>\2</item>', t)
        t = re.sub(r'<dimen(\s[^>]*)>([^<]*%)</dimen>', r'<item type="dimen"\1>\2</item>', t)
        t = re.sub(r'<attr\b[^>]*>', android_attr, t)
    elif d.startswith('layout'):
        t = t.replace('"@id/', '"@+id/')
    t = re.sub(r'@macro/(\w+)', macro, t)
    if t != o:
        open(f, 'w', encoding='utf-8').write(t)

os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', manifest, '--auto-add-overlay', '-I', fw, '-F', apk]
for s in sets:
    cmd += ['-S', s]
extra = sorted(set(libs.values()) - {package})
if extra:
    cmd += ['--extra-packages', ':'.join(extra)]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.exit('aapt failed:\n' + r.stderr[-20000:])
print(''.join(l for l in r.stderr.splitlines(True) if '/app-res/' in l), end='')
for f in glob.glob(f'{gen}/**/R.java', recursive=True):
    t = open(f, encoding='utf-8').read()
    open(f, 'w', encoding='utf-8').write(re.sub(r'[ \t]*/\*\*.*?\*/\n?', '', t, flags=re.S))
cfg = f'{build}/generated-test-resources/com/android/tools'
os.makedirs(cfg, exist_ok=True)
with open(f'{cfg}/test_config.properties', 'w') as out:
    out.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package={package}\n')
open(f'{work}/extra-packages.txt', 'w').write('\n'.join(extra) + '\n')
open(stamp, 'w').close()
