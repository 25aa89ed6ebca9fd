#!/usr/bin/env bash
# Lays the sources that the build compiles into target/staged-src: src/main/java, the main-code
# stand-ins in stubs/*/java (firebase, secureprefs, emoji2) and the generated R classes, less the
# files that the pom's <staged.excludes> list leaves out until they compile.
# Arguments: <basedir> <exclusion list, paths relative to src/main/java, whitespace separated>
set -eu
base=$1; excludes=${2:-}
out=$base/target/staged-src
rm -rf "$out"; mkdir -p "$out"
cp -rp "$base/src/main/java/." "$out/"
for stub in firebase secureprefs emoji2; do
  [ -d "$base/stubs/$stub/java" ] && cp -rp "$base/stubs/$stub/java/." "$out/"
done
cp -rp "$base/target/generated-sources/r/." "$out/"
# Maven folds "$$" to "$" in arguments: a name with one "$" also stands for its "$$" form.
for f in $excludes; do rm -f "$out/$f" "$out/${f//'$'/'$$'}"; done
