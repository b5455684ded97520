#!/usr/bin/env python3
"""Android resources for the Maven build, with Debian's aapt (API 29 framework-res).

Run by Maven in generate-sources with the target directory as its argument, after the AARs are
copied to target/aars/<artifactId>.aar. It unpacks each one under target/aars/<artifactId>/, then
  1. puts each AAR's classes.jar (and libs/*.jar) on the class path: target/classes, or
     target/test-classes for the test AARs;
  2. copies each AAR's res/ with the rewrites aapt 1 needs to read it;
  3. runs aapt: the R of the app and of every library package, and target/res.apk (with the assets);
  4. writes com/android/tools/test_config.properties, which Robolectric's binary resource mode reads.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

TEST_AARS = {'monitor', 'espresso-idling-resource'}
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.brilaria.taeoasset'

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)
aars = os.path.join(target, 'aars')
app_res = os.path.join(base, 'src', 'main', 'res')
app_assets = os.path.join(base, 'src', 'main', 'assets')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')


def unpack_classes(name, folder):
	dest = os.path.join(target, 'test-classes' if name in TEST_AARS else 'classes')
	jars = [os.path.join(folder, 'classes.jar')]
	libs = os.path.join(folder, 'libs')
	if os.path.isdir(libs):
		jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
	for jar in jars:
		if os.path.exists(jar):
			with zipfile.ZipFile(jar) as z:
				z.extractall(dest, [n for n in z.namelist() if not n.startswith('META-INF/')])


def api_level(folder):
	m = re.search(r'-v(\d+)(?:-|$)', folder)
	return int(m.group(1)) if m else 0


ATTR = re.compile(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', re.S)


def fix_styleable(block):
	seen = set()

	def one(m):
		text = m.group(0)
		name = re.search(r'name="([^"]+)"', text).group(1)
		if name in seen or name == 'android:lStar':
			return ''
		seen.add(name)
		if name.startswith('android:'):
			text = re.sub(r'\s+format="[^"]*"', '', text)
		return text
	return ATTR.sub(one, block)


def rewrite_values(text, macros):
	text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
	text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
	text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
	text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%)\s*</dimen>',
				  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
	text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', lambda m: fix_styleable(m.group(0)), text, flags=re.S)
	return text


def copy_res(name, src, dest, macros):
	used = set()
	for folder in sorted(os.listdir(src)):
		if api_level(folder) >= 30:
			continue
		os.makedirs(os.path.join(dest, folder), exist_ok=True)
		for f in os.listdir(os.path.join(src, folder)):
			path = os.path.join(src, folder, f)
			if not f.endswith('.xml'):
				shutil.copy(path, os.path.join(dest, folder, f))
				continue
			text = open(path, encoding='utf-8').read()
			for mname, mvalue in macros.items():
				text = text.replace('@macro/' + mname, mvalue)
			if folder.startswith('values'):
				text = rewrite_values(text, macros)
			used.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', text))
			open(os.path.join(dest, folder, f), 'w', encoding='utf-8').write(text)
	return used


def main():
	packages, res_dirs, uses = [], [], []
	names = []
	for f in sorted(os.listdir(aars)):
		if f.endswith('.aar'):
			names.append(f[:-4])
			shutil.rmtree(os.path.join(aars, f[:-4]), ignore_errors=True)
			with zipfile.ZipFile(os.path.join(aars, f)) as z:
				z.extractall(os.path.join(aars, f[:-4]))
	macros = {}
	for name in names:
		for folder in ('values',):
			vals = os.path.join(aars, name, 'res', folder)
			if os.path.isdir(vals):
				for f in os.listdir(vals):
					for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(os.path.join(vals, f), encoding='utf-8').read(), re.S):
						macros[m.group(1)] = m.group(2).strip()
	for name in names:
		folder = os.path.join(aars, name)
		unpack_classes(name, folder)
		if name in TEST_AARS:
			continue
		m = re.search(r'package="([^"]+)"', open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8').read())
		res = os.path.join(folder, 'res')
		if not m or not os.path.isdir(res) or not os.listdir(res):
			continue
		packages.append(m.group(1))
		dest = os.path.join(target, 'aar-res', name)
		shutil.rmtree(dest, ignore_errors=True)
		used = copy_res(name, res, dest, macros)
		uses.append((dest, used))
		res_dirs.append(dest)
	for dest, used in uses:
		# aapt 1 does not see an id that a later file, or a later element, declares
		missing = sorted(used)
		if missing:
			os.makedirs(os.path.join(dest, 'values'), exist_ok=True)
			with open(os.path.join(dest, 'values', 'ids_used.xml'), 'w', encoding='utf-8') as out:
				out.write('<resources>\n' + ''.join('\t<item type="id" name="%s"/>\n' % i for i in missing) + '</resources>\n')

	gen = os.path.join(target, 'generated-sources', 'r')
	shutil.rmtree(gen, ignore_errors=True)
	os.makedirs(gen)
	apk = os.path.join(target, 'res.apk')
	cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-F', apk, '-M', manifest, '-I', FRAMEWORK,
		   '--auto-add-overlay', '-S', app_res, '-A', app_assets]
	for d in res_dirs:
		cmd += ['-S', d]
	if packages:
		cmd += ['--extra-packages', ':'.join(p for p in packages if p != APP_PACKAGE)]
	subprocess.run(cmd, check=True)

	# androidx.core reads ColorStateListItem_android_lStar, whose attr aapt 1 cannot link (rewrite 7)
	for root, _, files in os.walk(gen):
		for f in files:
			path = os.path.join(root, f)
			text = open(path, encoding='utf-8').read()
			m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);', text)
			if m and 'ColorStateListItem_android_lStar' not in text:
				text = text.replace(m.group(0), m.group(0) + '\n\t\tpublic static %sint ColorStateListItem_android_lStar=%s;' % (m.group(1) or '', m.group(2)))
				open(path, 'w', encoding='utf-8').write(text)

	# aapt 1 has no navigation resource type: the graph is compiled from res/xml, and R.navigation
	# names the same resource
	app_r = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
	text = open(app_r, encoding='utf-8').read()
	m = re.search(r'class xml \{[^}]*?public static final int mobile_navigation=(0x[0-9a-f]+);', text)
	if m:
		text = text.replace('public final class R {', 'public final class R {\n    public static final class navigation {\n        public static final int mobile_navigation=%s;\n    }' % m.group(1), 1)
		open(app_r, 'w', encoding='utf-8').write(text)

	props = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
	os.makedirs(props, exist_ok=True)
	with open(os.path.join(props, 'test_config.properties'), 'w', encoding='utf-8') as out:
		out.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\nandroid_merged_assets=%s\n'
				  % (apk, manifest, APP_PACKAGE, app_assets))


main()
