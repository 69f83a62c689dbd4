#!/usr/bin/env bash
# Build step run by Maven (generate-sources), after copy-dependencies has put the AARs in target/aar.
# - Unpacks each AAR and puts its classes (classes.jar, libs/*.jar) into target/classes
#   (test-scope AARs into target/test-classes), so kotlinc, javac and surefire all see them.
# - Makes the AARs' res digestible for Debian's aapt v1 and compiles them with src/main/res
#   into target/resources.ap_, the apk that Robolectric reads (see src/test/resources).
# - Compiles the libraries' generated R classes (the app's own R is committed).
# - Makes the stand-in portal's TLS key (target/portal.jks), which the test JVM trusts.
set -euo pipefail
cd "$(dirname "$0")"
t=target x=target/aar/x
rm -rf "$x" "$t/gen"
mkdir -p "$x" "$t/gen" "$t/classes" "$t/test-classes"
res=() pkgs=()
for scope in main test; do
  out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
  for aar in "$t"/aar/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    [ "$scope" = main ] && [ -d "$d/res" ] || continue
    # aapt v1 rewrites: <id name/>, android: attrs with format, fraction dimens, @id/ refs, res dirs -v30+.
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/gen" -F "$t/resources.ap_"
rm -f "$t/gen/com/fenvivia/propietario/R.java" "$t/gen/androidx/lifecycle/runtime/R.java"
find "$t/gen" -name R.java > "$t/gen/list"
javac -nowarn -d "$t/classes" @"$t/gen/list"
[ -f "$t/portal.jks" ] || keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=propiedades.example -keystore "$t/portal.jks" -storepass fenvivia -keypass fenvivia \
  -ext SAN=dns:propiedades.example,dns:portal-propietarios.example,dns:actualizaciones.example,ip:127.0.0.1
