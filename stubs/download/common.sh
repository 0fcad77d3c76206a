# Stand-in client package: what its scripts share, sourced with their
# <installPath> <downloadPath>. FILES: the package's files, from files.md5.
FILES=$(awk '{print $2}' "${2}files.md5")
