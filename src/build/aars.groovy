// Runs in generate-sources (gmavenplus). Puts Android AARs on the Maven class path and runs aapt.
//  1. collects the transitive graph of every <type>aar</type> dependency itself (their POMs name
//     AAR deps without <type>aar</type>, which plain Maven can't resolve), highest version wins,
//     <dependencyManagement> versions are forced, ${aar.exclude} patterns are dropped;
//  2. extracts each AAR under target/aars/ (jetifying those that still use android.support.*) and
//     rewrites the few aapt2-only res constructs that aapt v1 rejects;
//  3. adds each classes.jar, libs/*.jar and plain jar as a system-scope dependency, then makes
//     Maven re-resolve, so compile, test-compile and surefire see them;
//  4. runs aapt (v1, Debian): app R.java + R.txt, resources + merged assets -> target/resources.ap_;
//     then writes each library's R.java from its own R.txt with the final ids
//     -> target/generated-sources/aapt (added as a compile source root);
//     stubs/ is compiled with the main code;
//  5. writes com/android/tools/test_config.properties for Robolectric's binary resources.
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency as ADep
import org.eclipse.aether.graph.Exclusion
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import java.util.zip.ZipFile

def t0 = System.currentTimeMillis()
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def props = project.properties
def repoSys = session.container.lookup(RepositorySystem)
def repos = project.remoteProjectRepositories

// ---- 1. graph -------------------------------------------------------------------------------
def excludes = (props['aar.exclude'] ?: '').split(/\s+/).findAll { it }.collect { it.split(':') }
def excluded = { String g, String a -> excludes.any { p -> (p[0] == '*' || p[0] == g) && (p[1] == '*' || p[1] == a) } }
def forced = [:]
project.dependencyManagement?.dependencies?.each { forced["${it.groupId}:${it.artifactId}"] = it.version }

def roots = project.dependencies.findAll { it.type == 'aar' }
def collect = new CollectRequest()
collect.repositories = repos
def exclusions = excludes.collect { new Exclusion(it[0], it[1], '*', '*') }
roots.each { d ->
  collect.addDependency(new ADep(new DefaultArtifact(d.groupId, d.artifactId, d.classifier ?: '', 'aar', d.version),
      'compile', false, exclusions))
}
forced.each { ga, v ->
  def (g, a) = ga.split(':')
  ['jar', 'aar'].each { ext -> collect.addManagedDependency(new ADep(new DefaultArtifact(g, a, '', ext, v), null)) }
}
// AARs that Maven itself resolved (e.g. androidx.test:monitor from robolectric) are added too
project.artifacts.findAll { it.type == 'aar' && !roots.any { r -> r.groupId == it.groupId && r.artifactId == it.artifactId } }.each {
  collect.addDependency(new ADep(new DefaultArtifact(it.groupId, it.artifactId, it.classifier ?: '', 'aar', it.version),
      'compile', false, exclusions))
}
def rsession = new DefaultRepositorySystemSession(session.repositorySession)
rsession.dependencyGraphTransformer = null           // keep every version; we pick the highest below
def rootNode = repoSys.collectDependencies(rsession, collect).root

def best = new LinkedHashMap()                      // "g:a" -> version, in breadth-first order
def queue = new ArrayDeque(rootNode.children)
def seen = new HashSet()
while (!queue.isEmpty()) {
  def n = queue.poll()
  def art = n.artifact
  def ga = "${art.groupId}:${art.artifactId}".toString()
  if (excluded(art.groupId, art.artifactId)) continue
  if (n.dependency?.scope in ['test', 'provided', 'system']) continue
  def v = forced[ga] ?: art.version
  if (!best.containsKey(ga) || new ComparableVersion(v) > new ComparableVersion(best[ga])) best[ga] = v
  if (seen.add(n)) queue.addAll(n.children)
}

// ---- 2. resolve + extract ------------------------------------------------------------------
def resolve = { String g, String a, String ext, String v ->
  repoSys.resolveArtifact(rsession, new ArtifactRequest(new DefaultArtifact(g, a, '', ext, v), repos, null)).artifact.file
}
def jetifier = null
def needsJetifier = { File jar ->
  if (!jar.isFile()) return false
  new ZipFile(jar).withCloseable { z ->
    z.entries().findAll { it.name.endsWith('.class') }.any { e ->
      new String(z.getInputStream(e).bytes, 'ISO-8859-1').contains('android/support/') }
  }
}
def unzip = { File zip, File dest ->
  new ZipFile(zip).withCloseable { z ->
    z.entries().each { e ->
      def f = new File(dest, e.name)
      if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); f.bytes = z.getInputStream(e).bytes }
    }
  }
}
def libs = []                                        // [ga, version, dir or jar, isAar]
best.each { ga, v ->
  def (g, a) = ga.split(':')
  def pom
  try { pom = resolve(g, a, 'pom', v) }
  catch (e) { throw new RuntimeException("aars: ${ga}:${v} is not served; pin a served version in <dependencyManagement>", e) }
  def packaging = (pom.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/).with { it.find() ? it.group(1) : 'jar' }
  File file = null
  if (packaging == 'aar') file = resolve(g, a, 'aar', v)
  else { try { file = resolve(g, a, 'jar', v) } catch (e) { file = resolve(g, a, 'aar', v) } }
  if (file.name.endsWith('.aar')) {
    def dir = new File(aarRoot, "${g}-${a}-${v}")
    def stamp = new File(dir, '.extracted')
    if (!stamp.isFile() || stamp.lastModified() < file.lastModified()) {
      dir.deleteDir(); dir.mkdirs()
      unzip(file, dir)
      if (!(g.startsWith('androidx.') || g.startsWith('com.google.android.material')) && needsJetifier(new File(dir, 'classes.jar'))) {
        log.info("aars: jetifying ${ga}:${v}")
        if (jetifier == null) {
          def cfg = com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig()
          def companion = com.android.tools.build.jetifier.processor.Processor.getField('Companion').get(null)
          jetifier = companion.createProcessor3(cfg, false, false, true, false, false, (String) null)
        }
        def out = new File(aarRoot, "${g}-${a}-${v}-jetified.aar")
        jetifier.transform2([new com.android.tools.build.jetifier.processor.FileMapping(file, out)] as Set, true, false)
        dir.deleteDir(); dir.mkdirs()
        unzip(out, dir)
      }
      // aapt v1 reads <attr name="android:x" format="..."/> in a declare-styleable as a second
      // definition of android:x ("already defined"); aapt2 ignores the format. Drop it.
      // aapt v1 also lacks the <id name="x"/> short form ("Found tag id where item is expected").
      if (new File(dir, 'res').isDirectory()) new File(dir, 'res').eachDirMatch(~/values.*/) { vd ->
        vd.eachFileMatch(~/.*\.xml/) { x ->
          def txt = x.getText('UTF-8')
          def fixed = txt.replaceAll(/<attr\s+format="[^"]*"\s+name="android:/, '<attr name="android:')
                         .replaceAll(/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/, '$1')
                         .replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')   // aapt2-only short form
          if (fixed != txt) x.setText(fixed, 'UTF-8')
        }
      }
      // aapt v1 has no forward references to ids declared later in the same file: use @+id everywhere
      if (new File(dir, 'res').isDirectory()) new File(dir, 'res').eachDirMatch(~/(?!values).*/) { rd ->
        rd.eachFileMatch(~/.*\.xml/) { x ->
          def txt = x.getText('UTF-8')
          def fixed = txt.replaceAll(/="@id\//, '="@+id/')
          if (fixed != txt) x.setText(fixed, 'UTF-8')
        }
      }
      stamp.text = file.path
    }
    if (new File(dir, 'jni').list()?.length) log.warn("aars: ${ga}:${v} ships native code (jni/)")
    libs << [ga, v, dir, true]
  } else {
    libs << [ga, v, file, false]
  }
}

// ---- 3. class path ---------------------------------------------------------------------------
def addSystem = { String g, String a, String v, File f ->
  def d = new org.apache.maven.model.Dependency()
  d.groupId = g; d.artifactId = a; d.version = v; d.scope = 'system'; d.systemPath = f.absolutePath
  project.model.addDependency(d)
}
libs.each { ga, v, f, isAar ->
  def (g, a) = ga.split(':')
  if (isAar) {
    def cj = new File(f, 'classes.jar')
    if (cj.isFile()) addSystem(g, a + '.aar-classes', v, cj)
    new File(f, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { addSystem(g, a + '.aar-' + it.name, v, it) }
  } else addSystem(g, a, v, f)
}
project.setResolvedArtifacts(null)                   // make Maven resolve again before compile
project.setDependencyArtifacts(null)

// ---- 4. aapt ---------------------------------------------------------------------------------
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def appRes = new File(project.basedir, 'src/main/res')
def gen = new File(target, 'generated-sources/aapt')
def apk = new File(target, 'resources.ap_')
def resDirs = [appRes]
def libRTxt = new LinkedHashMap()                  // library package -> its R.txt files
libs.findAll { it[3] }.each { ga, v, dir, isAar ->
  def res = new File(dir, 'res')
  def rtxt = new File(dir, 'R.txt')
  def hasRes = res.isDirectory() && res.list().length > 0
  if (hasRes) resDirs << res
  def m = new File(dir, 'AndroidManifest.xml')
  def pkg = (m.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }
  if (pkg && pkg != props['android.package'] && rtxt.isFile() && rtxt.length() > 0) libRTxt.computeIfAbsent(pkg, { [] }) << rtxt
}
// aapt v1 keeps an implicit parent ("A" for style "A.B") even where "A" exists only in some
// configuration (snackbar: values-sw600dp); at run time the style then fails to resolve. aapt2 drops
// an inferred parent that doesn't exist, so do that: give such styles parent="".
def defaultStyles = new HashSet()
resDirs.each { rd ->
  def vd = new File(rd, 'values')
  if (vd.isDirectory()) vd.eachFileMatch(~/.*\.xml/) { x -> (x.getText('UTF-8') =~ /<style\s+name="([^"]+)"/).each { defaultStyles << it[1] } }
}
resDirs.drop(1).each { rd ->
  rd.eachDirMatch(~/values.*/) { vd ->
    vd.eachFileMatch(~/.*\.xml/) { x ->
      def txt = x.getText('UTF-8')
      def fixed = txt.replaceAll(/<style\s+name="([^"]+)\.([^".]+)"\s*>/) { all, par, leaf ->
        defaultStyles.contains(par) ? all : "<style name=\"${par}.${leaf}\" parent=\"\">" }
      if (fixed != txt) { x.setText(fixed, 'UTF-8'); log.info("aars: dropped missing implicit style parents in ${x}") }
    }
  }
}
gen.deleteDir(); gen.mkdirs()
def symbols = new File(target, 'aapt-symbols'); symbols.mkdirs()
// aapt writes R.java for the app package only, plus R.txt (every symbol with its final id) ...
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen.path, '-M', manifest.path,
           '-I', props['android.frameworkRes'], '-F', apk.path, '--output-text-symbols', symbols.path]
resDirs.each { cmd += ['-S', it.path] }
// aapt v1 takes a single -A: merge library assets (then the app's, which win) into one folder
def assets = new File(target, 'merged-assets'); assets.deleteDir()
(libs.findAll { it[3] }.collect { new File(it[2], 'assets') } + [new File(project.basedir, 'src/main/assets')]).each { ad ->
  if (ad.isDirectory()) ad.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def to = new File(assets, ad.toPath().relativize(f.toPath()).toString()); to.parentFile.mkdirs(); to.bytes = f.bytes }
}
if (assets.isDirectory()) cmd += ['-A', assets.path]
def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def out = p.inputStream.text
if (p.waitFor() != 0) {
  log.error(out)
  throw new RuntimeException("aapt failed (exit ${p.exitValue()}): " + cmd.join(' '))
}
// ... and each library gets an R class holding only the symbols of its own R.txt, with the final ids
// (aapt's --extra-packages would copy every symbol into every package: ~100 MB of R.java here)
def finalIds = [:]                                   // "type name" -> R.txt line
def missing = 0
new File(symbols, 'R.txt').eachLine { l -> def f = l.split(' ', 4); if (f.length == 4) finalIds[f[1] + ' ' + f[2]] = f }
libRTxt.each { pkg, rtxts ->
  def byType = new TreeMap()
  rtxts.each { rt -> rt.eachLine { l ->
    def f = l.split(' ', 4)
    if (f.length != 4) return
    def fin = finalIds[f[1] + ' ' + f[2]]
    if (fin == null) {                               // gone from the linked table (e.g. an older appcompat's
      missing++                                      // drawable): keep the field so classes still load
      fin = [f[0], f[1], f[2], f[0] == 'int[]' ? '{ }' : '0']
    }
    byType.computeIfAbsent(f[1], { new TreeMap() })[f[2]] = fin
  } }
  def sb = new StringBuilder("/* generated from R.txt by src/build/aars.groovy */\npackage ${pkg};\n\npublic final class R {\n")
  byType.each { type, syms ->
    sb << "  public static final class ${type} {\n"
    syms.each { name, f -> sb << (f[0] == 'int[]' ? "    public static final int[] ${name} = ${f[3]};\n" : "    public static final int ${name} = ${f[3]};\n") }
    sb << "  }\n"
  }
  sb << "}\n"
  def rf = new File(gen, pkg.replace('.', '/') + '/R.java'); rf.parentFile.mkdirs(); rf.setText(sb.toString(), 'UTF-8')
}
project.addCompileSourceRoot(gen.path)
// stand-ins for what can't be had here (README): library stand-ins and the JSON server
['stubs/android', 'stubs/server/src'].each { project.addCompileSourceRoot(new File(project.basedir, it).path) }

// ---- 5. Robolectric --------------------------------------------------------------------------
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.withWriter('ISO-8859-1') { w ->
  def pr = new Properties()
  pr.setProperty('android_merged_manifest', manifest.absolutePath)
  pr.setProperty('android_resource_apk', apk.absolutePath)
  pr.setProperty('android_custom_package', props['android.package'])
  pr.store(w, 'generated by src/build/aars.groovy')
}
log.info("aars: ${libs.size()} libraries (${libs.count { it[3] }} AARs), R for ${libRTxt.size() + 1} packages (${missing} library symbols absent from the linked table, set to 0), ${System.currentTimeMillis() - t0} ms")
new File(target, 'aars/libraries.txt').text = libs.collect { "${it[0]}:${it[1]} ${it[3] ? 'aar' : 'jar'}" }.join('\n') + '\n'
