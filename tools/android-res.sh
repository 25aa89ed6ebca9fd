#!/usr/bin/env bash
# Unpacks the AAR libraries into the build, then runs Debian's aapt to make R.java and the resource
# package that Robolectric reads. Called by exec-maven-plugin in generate-sources.
# Arguments: <basedir> <main AAR list file> <test AAR list file>
set -eu
base=$1; mainlist=$2; testlist=$3
target=$base/target
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # <list file> <classes dir> <stamp name>
  local list=$1 classes=$2 stamp=$aars/$3.list
  [ -f "$list" ] || return 0
  local paths; paths=$(tr ':' '\n' < "$list" | sed '/^$/d')
  if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$paths" ] && [ -f "$classes/.aars-unpacked" ]; then return 0; fi
  rm -rf "$classes"; mkdir -p "$classes"
  while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir=$aars/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes"; fi
    if [ -d "$dir/res" ]; then
      # Debian's aapt (v1) can't read some aapt2-era res: patch our own copies.
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' {} +
      find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    echo "$dir" >> "$aars/$3.dirs.tmp"
  done <<< "$paths"
  mv -f "$aars/$3.dirs.tmp" "$aars/$3.dirs" 2>/dev/null || : > "$aars/$3.dirs"
  echo "$paths" > "$stamp"
  touch "$classes/.aars-unpacked"
}
unpack "$mainlist" "$target/classes" main
unpack "$testlist" "$target/test-classes" test

manifest=$base/src/main/AndroidManifest.xml
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
resargs=(-S "$base/src/main/res")
libpkgs=()
while IFS= read -r dir; do
  [ -n "$dir" ] || continue
  [ -d "$dir/res" ] && resargs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$lp" ] && [ "$lp" != "$pkg" ] && libpkgs+=("$lp")
  fi
done < "$aars/main.dirs"

stamp=$target/aar/res.stamp
now=$(find "$base/src/main/res" "$manifest" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ ! -f "$stamp" ] || [ -n "$now" ] || [ "$aars/main.list" -nt "$stamp" ]; then
  rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M "$manifest" "${resargs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --output-text-symbols "$target/aar" -F "$target/resources.ap_"
  # The app's R with non-final inner classes; each library package gets an R whose types extend them.
  rjava=$target/generated-sources/r/${pkg//.//}/R.java
  sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$rjava"
  types=$(sed -n -E 's/.*public static class ([a-z_]+) \{.*/\1/p' "$rjava")
  for lp in $(printf '%s\n' "${libpkgs[@]}" | sort -u); do
    d=$target/generated-sources/r/${lp//.//}; mkdir -p "$d"
    { echo "package $lp;"; echo "public final class R {"
      for t in $types; do echo "  public static final class $t extends $pkg.R.$t {}"; done
      echo "}"; } > "$d/R.java"
  done
  touch "$stamp"
fi

cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$pkg
CFG
