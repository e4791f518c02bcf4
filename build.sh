#!/usr/bin/env bash
# The one build command: `bash build.sh test`. No Android Gradle plugin runs here, so this does its
# part: puts the AARs' classes in target/classes, links the resources and assets with aapt into
# target/app.apk (the APK Robolectric reads) with R for the app and each library, then runs Maven.
set -eu
cd "$(dirname "$0")"
aars=target/aar
mvn -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=$aars
mkdir -p target/classes target/r
res=() packages=()
for aar in $aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    # aapt 10 reads neither <id name=.../> nor forward @id/ references.
    grep -rlE '<id name=|@id/' "$dir/res" | xargs -r sed -i -E 's#<id name=#<item type="id" name=#g; s#@id/#@+id/#g'
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/app.apk
mvn "$@"
